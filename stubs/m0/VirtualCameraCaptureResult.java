package m0;

import androidx.camera.core.impl.CameraCaptureResult;

/**
 * Stand-in for the camera library's capture result re-tagged for a child: the result, the child's
 * tag bundle, and a timestamp (-1 keeps the result's own).
 */
public final class VirtualCameraCaptureResult implements CameraCaptureResult {
    public final CameraCaptureResult result;
    public final Object tagBundle;
    public final long timestamp;

    public VirtualCameraCaptureResult(CameraCaptureResult result, Object tagBundle, long timestamp) {
        this.result = result;
        this.tagBundle = tagBundle;
        this.timestamp = timestamp;
    }

    @Override
    public long getTimestamp() {
        return timestamp == -1L ? result.getTimestamp() : timestamp;
    }
}
