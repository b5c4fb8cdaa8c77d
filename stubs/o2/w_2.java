package o2;

/**
 * Stand-in for the media engine's codec helper.
 */
public final class w_2 {
    /** The MIME type a decoder of the base codec also plays, or null: E-AC-3 JOC plays on E-AC-3. */
    public static String c(androidx.media3.common.b_2 format) {
        return "audio/eac3-joc".equals(format.n) ? "audio/eac3" : null;
    }
}
