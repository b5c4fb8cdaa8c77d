package y1;

import android.os.Handler;

/**
 * Stand-in for the media engine's handler wrapper: post(task) posts on its handler;
 * obtainMessage(what, obj) readies a message to it that sendToTarget() of the result sends.
 */
public class SystemHandlerWrapper {
    public final Handler handler;

    public SystemHandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public boolean post(Runnable task) {
        return handler.post(task);
    }

    public SystemMessage obtainMessage(int what, Object obj) {
        SystemMessage message = obtainSystemMessage();
        message.message = handler.obtainMessage(what, obj);
        return message;
    }

    /** An empty message holder. */
    public static SystemMessage obtainSystemMessage() {
        return new SystemMessage();
    }
}
