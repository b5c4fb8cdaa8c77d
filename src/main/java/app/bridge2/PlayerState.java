package app.bridge2;

/**
 * A player's playback state as the Dart side gets it.
 */
public enum PlayerState {
    IDLE,
    BUFFERING,
    READY,
    ENDED,
    UNKNOWN
}
