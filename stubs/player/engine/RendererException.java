package player.engine;

/**
 * Stand-in for the media engine's renderer error.
 */
public class RendererException extends Exception {
}
