package o2;

/**
 * Stand-in for the media engine's decoder initialization failure: the MIME type, the decoder's
 * diagnostic text, and the decoder that failed (null when none was found).
 */
public final class DecoderInitializationException extends Exception {
    public final String mimeType;
    public final String diagnosticInfo;
    public final MediaCodecInfo codecInfo;

    public DecoderInitializationException(String message, Throwable cause, String mimeType, String diagnostic, MediaCodecInfo decoder) {
        super(message, cause);
        this.mimeType = mimeType;
        this.diagnosticInfo = diagnostic;
        this.codecInfo = decoder;
    }
}
