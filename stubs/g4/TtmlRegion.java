package g4;

/**
 * Stand-in for the media engine's TTML region: position, line, line type, line anchor, width,
 * height, text size type and size, vertical type.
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
