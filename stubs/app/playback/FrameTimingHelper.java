package app.playback;

/**
 * Stand-in for the media engine's frame timing helper: mode is the frame-rate mode asked for,
 * appliedMode the one last applied to the surface.
 */
public class FrameTimingHelper {
    public int mode;
    public int appliedMode;
    public boolean started;
    public DisplayObserver displayObserver;

    public void update(boolean force) {
        appliedMode = mode;
    }

    public void reset() {
        appliedMode = 0;
    }

    public void refresh() {
        appliedMode = started ? mode : 0;
    }
}
