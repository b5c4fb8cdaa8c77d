package f2;

/**
 * Stand-in for the media engine's playback info: one immutable snapshot of the player's state as
 * the application thread sees it. f = the playback error (null when none), g = whether media is
 * loading, o = the playback parameters; positionMs was the position at updateTimeMs (elapsed
 * realtime).
 */
public final class PlaybackInfo {
    public final int playbackState;
    public final long positionMs;
    public final long bufferedPositionMs;
    public final long durationMs;
    public final long updateTimeMs;
    public final v1.Tracks tracks;
    public final Throwable playbackError;
    public final boolean isLoading;
    public final v1.PlaybackParameters playbackParameters;

    public PlaybackInfo(int playbackState, long positionMs, long bufferedPositionMs, long durationMs, long updateTimeMs,
            v1.Tracks tracks, Throwable f, boolean g, v1.PlaybackParameters o) {
        this.playbackState = playbackState;
        this.positionMs = positionMs;
        this.bufferedPositionMs = bufferedPositionMs;
        this.durationMs = durationMs;
        this.updateTimeMs = updateTimeMs;
        this.tracks = tracks;
        this.playbackError = f;
        this.isLoading = g;
        this.playbackParameters = o;
    }

    /** A copy with other playback parameters. */
    public PlaybackInfo copyWithPlaybackParameters(v1.PlaybackParameters parameters) {
        return new PlaybackInfo(playbackState, positionMs, bufferedPositionMs, durationMs, updateTimeMs, tracks, playbackError, isLoading, parameters);
    }
}
