package g4;

/**
 * Stand-in for the media engine's TTML region: position (b), line (c), line type (d), line
 * anchor (e), width (f), height (g), text size type (h) and size (i), vertical type (j).
 */
public final class TtmlRegion {
    public float position;
    public float line;
    public int lineType;
    public int lineAnchor;
    public float width;
    public float height;
    public int textSizeType;
    public float textSize;
    public int verticalType;
}
