/*
 * Wraps a MethodReply so a result can be given from any thread: each reply method posts the real
 * call to a handler on the main looper. The synchronized replied flag lets only the first of
 * replySuccess, replyEmpty or replyError through, so any later reply of any kind is dropped.
 */
package app.bridge;

import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.impl.PostedCallbackTask;

import channel.MethodInvocation;

import reply.MethodReply;

public final class MainThreadReply {

    /**
     * Shared by all instances, so every posted reply runs on the main thread in posting order.
     */
    public static final Handler mainHandler =
            new Handler(Looper.getMainLooper());

    public final MethodReply sink;
    public final MethodInvocation call;

    // Set once the first reply has been posted; later replies are ignored.
    public boolean replied;

    public MainThreadReply(MethodReply sink, MethodInvocation call) {
        this.sink = sink;
        this.call = call;

        mainHandler.hasMessages(0);
    }

    public final synchronized void replySuccess(Object result) {
        if (replied) {
            return;
        }
        replied = true;

        mainHandler.post(new PostedCallbackTask(6, sink, result));
    }

    public final synchronized void replyEmpty() {
        if (replied) {
            return;
        }
        replied = true;

        mainHandler.post(new ResultTask(sink, 0));
    }

    public final synchronized void replyError(
            String errorCode,
            String message,
            Object details
    ) {
        if (replied) {
            return;
        }
        replied = true;

        // Posted as kind 0, whose run calls sink.error with these three values.
        mainHandler.post(
                new CallbackTask(
                        sink,
                        errorCode,
                        message,
                        details,
                        0
                )
        );
    }

    public static void replyError(
            MainThreadReply reply,
            String errorCode,
            String message,
            int flags
    ) {
        // The bit with value 2 drops the message: flags 2 or 3 send a null message, flags 0 or 1
        // keep it; details are always null.
        String finalMessage = ((flags & 2) != 0) ? null : message;
        reply.replyError(errorCode, finalMessage, null);
    }
}
