package app.playback;

/**
 * Stand-in for the media engine's per-frame release state: how early the next frame is.
 */
public class SinkState {
    public long earlyUs = -9223372036854775807L;

    public void reset() {
        earlyUs = -9223372036854775807L;
    }
}
