package y1;

import android.os.Message;

/**
 * Stand-in for the media engine's message holder: sendToTarget() sends the message to its handler.
 */
public final class SystemMessage {
    public Message message;

    public void sendToTarget() {
        message.sendToTarget();
        message = null;
    }
}
