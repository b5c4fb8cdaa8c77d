package m2;

/**
 * Stand-in for the media library's HLS media segment.
 */
public final class Segment extends SegmentBase {
    public Segment(String url, SegmentBase initSegment, long durationUs, String fullSegmentEncryptionKeyUri,
            long byteRangeOffset, long byteRangeLength) {
        super(url, initSegment, durationUs, fullSegmentEncryptionKeyUri, byteRangeOffset, byteRangeLength);
    }
}
