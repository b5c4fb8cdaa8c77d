package j0;

import android.graphics.Rect;

/**
 * Stand-in for the camera library's output config of one camera: format, crop, rotation and mirroring.
 */
public final class OutConfig {
    public int format;
    public Rect cropRect;
    public int rotationDegrees;
    public boolean mirroring;
}
