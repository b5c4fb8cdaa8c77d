package z;

/**
 * Stand-in for the camera library's surface request: the dynamic range it asks for.
 */
public final class SurfaceRequest {
    public final DynamicRange dynamicRange;

    public SurfaceRequest(DynamicRange dynamicRange) {
        this.dynamicRange = dynamicRange;
    }
}
