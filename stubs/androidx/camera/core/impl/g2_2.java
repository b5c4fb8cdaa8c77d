package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's tag bundle; b is the empty bundle.
 */
public final class g2_2 {
    public static final g2_2 b = new g2_2();
}
