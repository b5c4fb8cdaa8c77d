package androidx.camera.core.impl;

import android.util.Size;

/**
 * Stand-in for the camera library's stream spec: a = the resolution of one output stream.
 */
public final class g_2 {
    public final Size a;
    public z.x dynamicRange;
    public android.util.Range expectedFrameRateRange;
    public l0_2 implementationOptions;
    public Boolean zslDisabled;

    public g_2(Size resolution) {
        this.a = resolution;
    }

    public g_2(Size resolution, z.x dynamicRange, android.util.Range expectedFrameRateRange, l0_2 implementationOptions, Boolean zslDisabled) {
        this(resolution);
        this.dynamicRange = dynamicRange;
        this.expectedFrameRateRange = expectedFrameRateRange;
        this.implementationOptions = implementationOptions;
        this.zslDisabled = zslDisabled;
    }
}
