package o2;

/**
 * Stand-in for the media engine's codec helper.
 */
public final class MediaCodecUtil {
    /** The MIME type a decoder of the base codec also plays, or null: E-AC-3 JOC plays on E-AC-3. */
    public static String getAlternativeCodecMimeType(androidx.media3.common.Format format) {
        return "audio/eac3-joc".equals(format.sampleMimeType) ? "audio/eac3" : null;
    }
}
