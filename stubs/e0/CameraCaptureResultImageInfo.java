package e0;

import androidx.camera.core.impl.CameraCaptureResult;

/**
 * Stand-in for the camera library's image info taken from a capture result.
 */
public final class CameraCaptureResultImageInfo {
    public final CameraCaptureResult result;

    public CameraCaptureResultImageInfo(CameraCaptureResult result) {
        this.result = result;
    }
}
