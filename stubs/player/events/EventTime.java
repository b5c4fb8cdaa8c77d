package player.events;

/**
 * Stand-in for the media engine's analytics event time (only handed on).
 */
public final class EventTime {
}
