package j0;

import android.graphics.Rect;

/**
 * Stand-in for the camera library's output config of one camera: format (c), crop (d),
 * rotation (f) and mirroring (g).
 */
public final class OutConfig {
    public int format;
    public Rect cropRect;
    public int rotationDegrees;
    public boolean mirroring;
}
