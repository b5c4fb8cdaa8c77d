package v1;

/**
 * Stand-in for the media engine's set of event flags (only handed on).
 */
public final class FlagSet {
}
