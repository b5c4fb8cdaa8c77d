package exo;

/**
 * Stand-in for the media engine's player as the plug-in releases it.
 */
public interface PlaybackEngine {
}
