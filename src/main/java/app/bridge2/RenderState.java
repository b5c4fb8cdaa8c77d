package app.bridge2;

import android.view.Surface;

/**
 * Holds render values; position, buffered and duration fields are in milliseconds.
 */
public final class RenderState {
    public boolean ready;
    public long positionMs;
    public long bufferedMs;
    public long durationMs;
    public Surface outputSurface;
    public Surface inputSurface;
}
