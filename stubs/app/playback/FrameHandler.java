package app.playback;

/**
 * Stand-in for the media engine's handle on one decoded frame: render it at a time, or skip it.
 */
public interface FrameHandler {
    void render(long renderTimeNs);

    void skip();
}
