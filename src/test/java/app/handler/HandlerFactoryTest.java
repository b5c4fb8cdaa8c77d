/*
 * Checks that HandlerFactory.createHandler gives a handler that marks its messages asynchronous
 * and runs posted work on the looper it was given.
 */
package app.handler;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlerFactoryTest {

    @Test
    public void createdHandlerRunsPostedWorkAsynchronouslyOnTheGivenLooper() throws Exception {
        HandlerThread thread = new HandlerThread("worker");
        thread.start();
        try {
            // The handler is bound to the worker thread's looper, not to the test thread.
            Handler handler = HandlerFactory.createHandler(thread.getLooper());

            // Sent far ahead, so it is still queued when checked.
            Message later = Message.obtain(handler, () -> { });
            handler.sendMessageDelayed(later, 60_000L);
            // The message is asynchronous, so a sync barrier in the queue does not hold it back.
            assertTrue(later.isAsynchronous());
            // Removing everything keeps the delayed message from running later.
            handler.removeCallbacksAndMessages(null);

            AtomicReference<Looper> ranOn = new AtomicReference<>();
            CountDownLatch done = new CountDownLatch(1);
            handler.post(() -> {
                ranOn.set(Looper.myLooper());
                done.countDown();
            });
            // Waits up to five seconds for the worker thread to run the posted task.
            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertSame(thread.getLooper(), ranOn.get());
        } finally {
            // Lets the looper finish queued work, then stops the thread, even when an assertion
            // fails.
            thread.quitSafely();
        }
    }
}
