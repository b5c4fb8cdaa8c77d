package app.playback;

import android.view.Surface;

import mediautil.Clock;

/**
 * Stand-in for the media engine's frame release control: the output surface, the first-frame
 * state (3 once a frame has been rendered) and the playback values it is given.
 */
public class FramePipeline {
    public Clock clock;
    public int firstFrameState;
    public final FrameTimingHelper timingHelper = new FrameTimingHelper();
    public long lastFrameTimeUs = -9223372036854775807L;
    public long firstFrameTimeUs = -9223372036854775807L;
    public long joiningDeadlineMs = -9223372036854775807L;
    public boolean started;
    public Surface outputSurface;
    public float frameRate = -1f;
    public boolean paused;
    public float volume = 1f;

    public void setOutputSurface(Surface surface) {
        outputSurface = surface;
        firstFrameState = Math.min(firstFrameState, 1);
    }

    public void start() {
        started = true;
        timingHelper.started = true;
    }

    public boolean checkReady(boolean otherwiseReady) {
        return otherwiseReady && firstFrameState == 3;
    }

    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
        timingHelper.update(false);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
