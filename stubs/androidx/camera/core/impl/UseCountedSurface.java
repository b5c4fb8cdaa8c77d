package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's deferrable surface: a() releases one use of it.
 */
public interface UseCountedSurface {
    void decrementUseCount();
}
