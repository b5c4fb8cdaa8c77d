package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's failure of a surface that was closed: names the surface.
 */
public final class o0_2 extends Exception {
    public final q0_2 surface;

    public o0_2(String message, q0_2 surface) {
        super(message);
        this.surface = surface;
    }
}
