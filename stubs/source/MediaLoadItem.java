package source;

/**
 * Stand-in for the media engine's description of one media load.
 */
public final class MediaLoadItem {
}
