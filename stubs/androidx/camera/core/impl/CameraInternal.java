package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's internal camera.
 */
public interface CameraInternal {
}
