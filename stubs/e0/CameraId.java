package e0;

import java.util.Objects;

/**
 * Stand-in for the camera library's camera id: the camera and the secondary camera, if any.
 */
public final class CameraId {
    public final Object camera;
    public final Object secondaryCamera;

    CameraId(Object camera, Object secondaryCamera) {
        this.camera = camera;
        this.secondaryCamera = secondaryCamera;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CameraId && Objects.equals(camera, ((CameraId) other).camera)
                && Objects.equals(secondaryCamera, ((CameraId) other).secondaryCamera);
    }

    @Override
    public int hashCode() {
        return Objects.hash(camera, secondaryCamera);
    }
}
