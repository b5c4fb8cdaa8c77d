package z;

/**
 * Stand-in for the camera library's dynamic range.
 */
public class DynamicRange {
    /** Bits per colour component; 10 for the HDR ranges. */
    public int bitDepth = 8;

    /** Whether this is a 10-bit HDR range. */
    public boolean is10BitHdr() {
        return bitDepth == 10;
    }
}
