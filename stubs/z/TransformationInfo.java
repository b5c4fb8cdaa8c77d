package z;

/**
 * Stand-in for the camera library's transformation info: whether the camera applies its own
 * transform.
 */
public final class TransformationInfo {
    public final boolean hasCameraTransform;

    public TransformationInfo(boolean hasCameraTransform) {
        this.hasCameraTransform = hasCameraTransform;
    }
}
