package app.bridge2;

import android.view.Surface;

/**
 * Holds the texture surface's state: the bound surface, the one lost last, when it was lost and
 * bound (elapsed realtime ms), its epoch (counted up on every bind or loss) and whether a frame was
 * rendered on it.
 */
public final class RenderState {
    public boolean rendered;
    public long epoch;
    public long lostAtMs;
    public long boundAtMs;
    public Surface surface;
    public Surface lastSurface;
}
