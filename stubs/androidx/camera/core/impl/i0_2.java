package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's image reader that closes its images safely: an image reader
 * (b1_2).
 */
public interface i0_2 extends b1_2 {
}
