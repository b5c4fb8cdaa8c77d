/*
 * Each completed, progressed or failed capture is handed to the executor as a CallbackTask that
 * carries the session, request, outcome and 3, 4 or 5; other CaptureCallback methods keep the
 * platform's empty defaults.
 */
package capture;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import java.util.concurrent.Executor;

import app.bridge.CallbackTask;

/**
 * Stand-in for the camera library's capture callback that hands the camera's capture callbacks on
 * to the wrapped callback through an executor.
 */
public final class CaptureCallbackHolder extends CameraCaptureSession.CaptureCallback {
    public final Object callback;
    private final Executor executor;

    public CaptureCallbackHolder(Executor executor, CameraCaptureSession.CaptureCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        executor.execute(new CallbackTask(this, session, request, result, 3));
    }

    @Override
    public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
        executor.execute(new CallbackTask(this, session, request, partialResult, 4));
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        executor.execute(new CallbackTask(this, session, request, failure, 5));
    }
}
