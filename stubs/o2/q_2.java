package o2;

/**
 * Stand-in for the media engine's decoder initialization failure: a = the MIME type, d = the
 * decoder's diagnostic text, c = the decoder that failed (null when none was found).
 */
public final class q_2 extends Exception {
    public final String a;
    public final String d;
    public final p c;

    public q_2(String message, Throwable cause, String mimeType, String diagnostic, p decoder) {
        super(message, cause);
        this.a = mimeType;
        this.d = diagnostic;
        this.c = decoder;
    }
}
