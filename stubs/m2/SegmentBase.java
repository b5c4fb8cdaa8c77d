package m2;

/**
 * Stand-in for the media library's HLS segment base: url as written in the playlist (relative to
 * its base URI), the byte range (length -1: to the end), the initialization section it needs and
 * the URI of the AES-128 key that encrypts it whole (null when clear).
 */
public class SegmentBase {
    public final String url;
    public final SegmentBase initSegment;
    public final long durationUs;
    public final String fullSegmentEncryptionKeyUri;
    public final long byteRangeOffset;
    public final long byteRangeLength;

    public SegmentBase(String url, SegmentBase initSegment, long durationUs, String fullSegmentEncryptionKeyUri,
            long byteRangeOffset, long byteRangeLength) {
        this.url = url;
        this.initSegment = initSegment;
        this.durationUs = durationUs;
        this.fullSegmentEncryptionKeyUri = fullSegmentEncryptionKeyUri;
        this.byteRangeOffset = byteRangeOffset;
        this.byteRangeLength = byteRangeLength;
    }
}
