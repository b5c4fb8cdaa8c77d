package compressor;

/**
 * Stand-in for the video compressor plug-in's running compression.
 */
public final class CompressionSession {
}
