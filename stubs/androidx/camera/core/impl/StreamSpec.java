package androidx.camera.core.impl;

import android.util.Size;

/**
 * Stand-in for the camera library's stream spec: the resolution of one output stream.
 */
public final class StreamSpec {
    public final Size resolution;
    public z.DynamicRange dynamicRange;
    public android.util.Range expectedFrameRateRange;
    public Config implementationOptions;
    public Boolean zslDisabled;

    /**
     * Leaves the rest null; the library defaults SDR, unspecified frame rate, ZSL on.
     */
    public StreamSpec(Size resolution) {
        this.resolution = resolution;
    }

    public StreamSpec(Size resolution, z.DynamicRange dynamicRange, android.util.Range expectedFrameRateRange, Config implementationOptions, Boolean zslDisabled) {
        this(resolution);
        this.dynamicRange = dynamicRange;
        this.expectedFrameRateRange = expectedFrameRateRange;
        this.implementationOptions = implementationOptions;
        this.zslDisabled = zslDisabled;
    }
}
