package app.playback;

/**
 * Stand-in for the player's video sink listener.
 */
public interface PlayerFrameListener extends FrameListener {
}
