package androidx.camera.core.impl;

import java.util.List;

/**
 * Stand-in for the camera library's output configuration: surface, shared surfaces, mirror
 * mode, surface group id and dynamic range.
 */
public final class e_2 {
    public final q0_2 surface;
    public final List sharedSurfaces;
    public final Integer mirrorMode;
    public final Integer surfaceGroupId;
    public final z.x dynamicRange;

    public e_2(q0_2 surface, List sharedSurfaces, Integer mirrorMode, Integer surfaceGroupId, z.x dynamicRange) {
        this.surface = surface;
        this.sharedSurfaces = sharedSurfaces;
        this.mirrorMode = mirrorMode;
        this.surfaceGroupId = surfaceGroupId;
        this.dynamicRange = dynamicRange;
    }
}
