package androidx.media3.common;

import media.FormatBuilder;

/**
 * Stand-in for the media engine's format: u = width, v = height, y = frame rate; b = label,
 * d = language, j = bitrate, k = codecs, F = channel count, G = sample rate (-1 or null: unknown).
 */
public final class b_2 {
    public final String b;
    public final String d;
    public final int j;
    public final String k;
    public final int F;
    public final int G;
    public final int u;
    public final int v;
    public final float y;
    /** The sample MIME type. */
    public final String n;

    public b_2(FormatBuilder builder) {
        this.u = builder.width;
        this.v = builder.height;
        this.y = builder.frameRate;
        this.n = builder.sampleMimeType;
        this.b = builder.label;
        this.d = builder.language;
        this.j = builder.bitrate;
        this.k = builder.codecs;
        this.F = builder.channelCount;
        this.G = builder.sampleRate;
    }
}
