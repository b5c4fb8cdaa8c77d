package n0;

import java.util.Objects;

/**
 * Stand-in for the camera library's lifecycle camera key: owner and camera id.
 */
public final class a_2 {
    public final androidx.lifecycle.LifecycleOwner owner;
    public final e0.a_2 cameraId;

    public a_2(androidx.lifecycle.LifecycleOwner owner, e0.a_2 cameraId) {
        this.owner = owner;
        this.cameraId = cameraId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof a_2 && owner.equals(((a_2) other).owner) && cameraId.equals(((a_2) other).cameraId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(owner, cameraId);
    }
}
