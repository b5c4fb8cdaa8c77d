package media;

/**
 * Stand-in for the media engine's format builder: the values a format is built from, unset (-1)
 * until given.
 */
public final class FormatBuilder {
    public int width = -1;
    public int height = -1;
    public float frameRate = -1f;
    public String sampleMimeType;
    public String label;
    public String language;
    public int bitrate = -1;
    public String codecs;
    public int channelCount = -1;
    public int sampleRate = -1;
}
