package app.dispatch;

import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.CameraCaptureResult;

import java.util.HashSet;

import l8.CameraXExecutors;

import z.UseCase;
import z.MetadataImageReader;

/**
 * Capture callback whose behaviour depends on kind. Kind 1 fans results out, kind 2 records them,
 * and kind 0 reacts only to onCaptureCancelled().
 */
public final class CallbackDispatcher extends androidx.camera.core.impl.CameraCaptureCallback {

    public final int kind;
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCaptureCompleted(int configId, CameraCaptureResult result) {
        switch (kind) {
            case 1: {
                m0.VirtualCameraAdapter adapter = (m0.VirtualCameraAdapter) target;
                for (UseCase useCase : (HashSet<UseCase>) adapter.children) {
                    SessionConfig sessionConfig = useCase.attachedSessionConfig;
                    for (androidx.camera.core.impl.CameraCaptureCallback callback
                            : sessionConfig.repeatingCaptureConfig.cameraCaptureCallbacks) {
                        // Each nested callback receives the result wrapped together with the
                        // repeating capture config's tag bundle and -1L.
                        callback.onCaptureCompleted(configId, new m0.VirtualCameraCaptureResult(result, sessionConfig.repeatingCaptureConfig.tagBundle, -1L));
                    }
                }
                return;
            }
            case 2: {
                MetadataImageReader imageReader = (MetadataImageReader) target;
                synchronized (imageReader.lock) {
                    // After closed is set, results are ignored. The check and the put share the
                    // reader's lock.
                    if (!imageReader.closed) {
                        imageReader.pendingImageInfos.put(result.getTimestamp(), new e0.CameraCaptureResultImageInfo(result));
                        imageReader.matchImages();
                    }
                    return;
                }
            }
            default:
                return;
        }
    }

    @Override
    public void onCaptureCancelled(int configId) {
        switch (kind) {
            case 0:
                // Runs TaskDispatcher branch 0 on the direct executor, with this dispatcher as its
                // target.
                CameraXExecutors.directExecutor().execute(new TaskDispatcher(0, this));
                return;
            default:
                return;
        }
    }
}
