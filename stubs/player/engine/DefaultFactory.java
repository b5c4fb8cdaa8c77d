package player.engine;

/**
 * Stand-in for the media engine's default video frame processor factory.
 */
public final class DefaultFactory {
}
