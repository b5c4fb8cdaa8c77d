package mediautil;

/**
 * Stand-in for the media engine's surface size (only handed on).
 */
public final class Size {
}
