package progress;

/**
 * Stand-in for the video compressor plug-in's progress values.
 */
public final class CompressionProgress {
    public float percent;
    public long bytesProcessed;
    public long etaMs;
    public long elapsedMs;
}
