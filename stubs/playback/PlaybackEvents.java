package playback;

/**
 * Stand-in for the media engine's set of events that happened in one player iteration.
 */
public final class PlaybackEvents {
}
