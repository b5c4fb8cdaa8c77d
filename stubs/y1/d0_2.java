package y1;

import android.os.Handler;

/**
 * Stand-in for the media engine's handler wrapper: a is the handler, c(task) posts on it; a(what,
 * obj) readies a message to it that b() of the result sends.
 */
public class d0_2 {
    public final Handler a;

    public d0_2(Handler a) {
        this.a = a;
    }

    public boolean c(Runnable task) {
        return a.post(task);
    }

    public c0_2 a(int what, Object obj) {
        c0_2 message = b();
        message.a = a.obtainMessage(what, obj);
        return message;
    }

    /** An empty message holder. */
    public static c0_2 b() {
        return new c0_2();
    }
}
