package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's deferrable surface, reduced to its use count.
 */
public interface UseCountedSurface {
    void decrementUseCount();
}
