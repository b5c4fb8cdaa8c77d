package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

import events.EventSink;
import reply.MethodReply;

/**
 * What a channel answers or a stream sends, in order: values as given, "error <code>: <message>[ <details>]",
 * "none"; and whether any came off the main thread.
 */
public final class Answers extends CopyOnWriteArrayList<Object> implements MethodReply, EventSink {
    public volatile boolean offMain;

    @Override
    public boolean add(Object value) {
        offMain |= Looper.myLooper() != Looper.getMainLooper();
        return super.add(value);
    }

    @Override
    public void success(Object result) {
        add(result);
    }

    @Override
    public void send(Object event) {
        add(event);
    }

    @Override
    public void error(String code, String message, Object details) {
        add("error " + code + ": " + message + (details == null ? "" : " " + details));
    }

    @Override
    public void notImplemented() {
        add("none");
    }

    /** The first answer, once it came (within 10 s), running the main looper meanwhile. */
    public Object await() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000L; isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5L);
        }
        return get(0);
    }
}
