package e0;

import java.util.Objects;

/**
 * Stand-in for the camera library's camera id: the camera and the secondary camera, if any.
 */
public final class a_2 {
    public final Object camera;
    public final Object secondaryCamera;

    a_2(Object camera, Object secondaryCamera) {
        this.camera = camera;
        this.secondaryCamera = secondaryCamera;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof a_2 && Objects.equals(camera, ((a_2) other).camera)
                && Objects.equals(secondaryCamera, ((a_2) other).secondaryCamera);
    }

    @Override
    public int hashCode() {
        return Objects.hash(camera, secondaryCamera);
    }
}
