package app.bridge2;

/**
 * Streaming formats a media source can be recognized as.
 */
public enum StreamType {
    /**
     * Reordering the constants changes their ordinal() values and the order of values().
     */
    UNKNOWN,
    SMOOTH,
    DYNAMIC_ADAPTIVE,
    HTTP_LIVE
}
