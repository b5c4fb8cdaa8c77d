package g4;

/**
 * Stand-in for the media engine's TTML region: position (b), line (c), line type (d), line
 * anchor (e), width (f), height (g), text size type (h) and size (i), vertical type (j).
 */
public final class f_2 {
    public float b;
    public float c;
    public int d;
    public int e;
    public float f;
    public float g;
    public int h;
    public float i;
    public int j;
}
