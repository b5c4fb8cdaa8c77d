package app.playback;

/**
 * Stand-in for the media engine's video sink listener: told when a queued frame can be rendered.
 */
public interface FrameListener {
    FrameListener NO_OP = () -> {
    };

    void onFrameAvailable();
}
