package f2;

/**
 * Stand-in for the media engine's playback info: one immutable snapshot of the player's state as
 * the application thread sees it. playbackError is null when there is none; positionMs was the
 * position at updateTimeMs (elapsed realtime).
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
            v1.Tracks tracks, Throwable playbackError, boolean isLoading, v1.PlaybackParameters playbackParameters) {
        this.playbackState = playbackState;
        this.positionMs = positionMs;
        this.bufferedPositionMs = bufferedPositionMs;
        this.durationMs = durationMs;
        this.updateTimeMs = updateTimeMs;
        this.tracks = tracks;
        this.playbackError = playbackError;
        this.isLoading = isLoading;
        this.playbackParameters = playbackParameters;
    }

    /** A copy with other playback parameters. */
    public PlaybackInfo copyWithPlaybackParameters(v1.PlaybackParameters parameters) {
        return new PlaybackInfo(playbackState, positionMs, bufferedPositionMs, durationMs, updateTimeMs, tracks, playbackError, isLoading, parameters);
    }
}
