package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's deferrable surface.
 */
public class DeferrableSurface {
}
