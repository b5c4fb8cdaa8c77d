package e0;

import androidx.camera.core.impl.CameraCaptureResult;

/**
 * Stand-in for the camera library's image info taken from a capture result.
 */
public final class c_2 {
    public final CameraCaptureResult result;

    public c_2(CameraCaptureResult result) {
        this.result = result;
    }
}
