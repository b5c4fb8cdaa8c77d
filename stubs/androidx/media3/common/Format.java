package androidx.media3.common;

import media.FormatBuilder;

/**
 * Stand-in for the media engine's format; a field that is -1 or null is unknown.
 */
public final class Format {
    public final String label;
    public final String language;
    public final int bitrate;
    public final String codecs;
    public final int channelCount;
    public final int sampleRate;
    public final int width;
    public final int height;
    public final float frameRate;
    /** The sample MIME type. */
    public final String sampleMimeType;

    public Format(FormatBuilder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.frameRate = builder.frameRate;
        this.sampleMimeType = builder.sampleMimeType;
        this.label = builder.label;
        // Copied as given; the media engine normalizes the language code here.
        this.language = builder.language;
        this.bitrate = builder.bitrate;
        this.codecs = builder.codecs;
        this.channelCount = builder.channelCount;
        this.sampleRate = builder.sampleRate;
    }
}
