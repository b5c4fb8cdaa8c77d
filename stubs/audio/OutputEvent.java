package audio;

/**
 * Stand-in for the media engine's audio-track-released report; SwitchDispatcher builds it empty.
 */
public final class OutputEvent {
}
