package j0;

import android.graphics.Rect;

/**
 * Stand-in for the camera library's output config of one camera: format (c), crop (d),
 * rotation (f) and mirroring (g).
 */
public final class b_2 {
    public int c;
    public Rect d;
    public int f;
    public boolean g;
}
