package z;

/**
 * Stand-in for the camera library's surface request: c is the dynamic range it asks for.
 */
public final class k1 {
    public final x c;

    public k1(x dynamicRange) {
        this.c = dynamicRange;
    }
}
