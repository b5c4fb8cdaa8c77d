package z;

import android.content.Context;

import futures.ResultCompleter;

import java.util.concurrent.Executor;

/**
 * Stand-in for the camera library's initialisation task (kind 1): initialises the instance for
 * the context, then completes the completer and the instance's own future.
 */
public final class CameraXInitTask implements Runnable {
    public final CameraX cameraX;
    public final Context context;
    public final Executor executor;
    public final ResultCompleter completer;
    public final long startMs;

    public CameraXInitTask(CameraX cameraX, Context context, Executor executor, int kind, ResultCompleter completer, long startMs) {
        this.cameraX = cameraX;
        this.context = context;
        this.executor = executor;
        this.completer = completer;
        this.startMs = startMs;
    }

    @Override
    public void run() {
        completer.set(null);
        cameraX.initInternalFuture.set(null);
    }
}
