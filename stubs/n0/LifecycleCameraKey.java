package n0;

import java.util.Objects;

/**
 * Stand-in for the camera library's lifecycle camera key: owner and camera id.
 */
public final class LifecycleCameraKey {
    public final androidx.lifecycle.LifecycleOwner owner;
    public final e0.CameraId cameraId;

    public LifecycleCameraKey(androidx.lifecycle.LifecycleOwner owner, e0.CameraId cameraId) {
        this.owner = owner;
        this.cameraId = cameraId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LifecycleCameraKey && owner.equals(((LifecycleCameraKey) other).owner) && cameraId.equals(((LifecycleCameraKey) other).cameraId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(owner, cameraId);
    }
}
