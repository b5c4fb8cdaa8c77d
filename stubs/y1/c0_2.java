package y1;

import android.os.Message;

/**
 * Stand-in for the media engine's message holder: b() sends the message a to its handler.
 */
public final class c0_2 {
    public Message a;

    public void b() {
        a.sendToTarget();
        a = null;
    }
}
