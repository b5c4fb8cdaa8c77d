package m2;

/**
 * Stand-in for the media library's HLS media segment; title is the EXTINF title ("" when none).
 */
public final class Segment extends SegmentBase {
    public final String title;

    public Segment(String url, SegmentBase initSegment, long durationUs, String title, String fullSegmentEncryptionKeyUri,
            long byteRangeOffset, long byteRangeLength) {
        super(url, initSegment, durationUs, fullSegmentEncryptionKeyUri, byteRangeOffset, byteRangeLength);
        this.title = title;
    }
}
