package app.chunk;

/**
 * Stand-in for the media engine's load event info (only handed on).
 */
public final class LoadInfo {
}
