package androidx.camera.core.impl;

import java.util.List;

/**
 * Stand-in for the camera library's output configuration: surface, shared surfaces, mirror
 * mode, surface group id and dynamic range.
 */
public final class OutputConfig {
    public final DeferrableSurface surface;
    public final List sharedSurfaces;
    public final Integer mirrorMode;
    public final Integer surfaceGroupId;
    public final z.DynamicRange dynamicRange;

    public OutputConfig(DeferrableSurface surface, List sharedSurfaces, Integer mirrorMode, Integer surfaceGroupId, z.DynamicRange dynamicRange) {
        this.surface = surface;
        this.sharedSurfaces = sharedSurfaces;
        this.mirrorMode = mirrorMode;
        this.surfaceGroupId = surfaceGroupId;
        this.dynamicRange = dynamicRange;
    }
}
