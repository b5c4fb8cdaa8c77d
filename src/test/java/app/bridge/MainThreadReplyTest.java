/*
 * Checks that MainThreadReply delivers only its first reply, posting it to the main looper even
 * when the reply is made on a worker thread. Also checks how each reply kind is rendered into
 * Answers.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import channel.MethodInvocation;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Answers;

@RunWith(RobolectricTestRunner.class)
public class MainThreadReplyTest {

    @Test
    public void firstReplyFromAnyThreadReachesTheCallerOnceOnTheMainThread() throws Exception {
        Answers answers = new Answers();
        MainThreadReply reply = new MainThreadReply(answers, new MethodInvocation("compress", null));
        Thread worker = new Thread(() -> {
            reply.replyError("FAILED", "bad input", "details");
            reply.replySuccess("late");
            reply.replyEmpty();
        });
        worker.start();
        worker.join();
        // join has returned but nothing has arrived, so the reply was posted rather than delivered
        // on the worker.
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first of the three replies survives; the success and empty replies after it are
        // dropped.
        assertEquals(Arrays.asList("error FAILED: bad input details"), answers);

        new MainThreadReply(answers, null).replySuccess(7);
        new MainThreadReply(answers, null).replyEmpty();
        // The static form takes the reply as an argument, and the expected answer is "error E:
        // null", not one built from "dropped" and 2.
        MainThreadReply.replyError(new MainThreadReply(answers, null), "E", "dropped", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("error FAILED: bad input details", 7, "none", "error E: null"), answers);
        // offMain staying false shows that every delivery ran on the main thread.
        assertFalse(answers.offMain);
    }
}
