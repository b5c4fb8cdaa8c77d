package compressor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import events.EventSink;
import reply.MethodReply;

/**
 * Stand-in for the video compressor plug-in: its context, its progress event sink, and its answers,
 * which go to the method result on the main thread.
 */
public final class CompressorPlugin {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Context applicationContext;
    public EventSink eventSink;

    public static void sendError(MethodReply result, String code, String message) {
        mainHandler.post(() -> result.error(code, message, null));
    }

    public static void sendSuccess(MethodReply result, List value) {
        mainHandler.post(() -> result.success(value));
    }
}
