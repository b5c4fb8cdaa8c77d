package z;

/**
 * Stand-in for the camera library's transformation info: d = the camera applies its own transform.
 */
public final class k_2 {
    public final boolean d;

    public k_2(boolean hasCameraTransform) {
        this.d = hasCameraTransform;
    }
}
