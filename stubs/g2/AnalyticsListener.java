package g2;

/**
 * Stand-in for the media engine's analytics listener; as in the engine, each callback does
 * nothing unless a listener overrides it. onEvents(Player, ...) gets the events of one iteration.
 * It is the analytics collector's player.events.PlayerListener too: the first frame, error and
 * format reports of that interface arrive at onFirstFrameRendered, onPlaybackError and
 * onVideoInputFormatChanged.
 */
public interface AnalyticsListener extends player.events.PlayerListener {
    default void onEvents(media.Player player, i9.g0_2 events) {
    }

    default void onDownstreamFormatChanged(player.events.EventTime eventTime, s2.MediaLoadData mediaLoadData) {
    }

    default void onAudioDecoderInitialized(long elapsedRealtimeMs, long initializationDurationMs) {
    }

    default void onVideoInputFormatChanged(androidx.media3.common.Format format) {
    }

    default void onVideoDecoderReleased(AnalyticsEventTime event) {
    }

    default void onLoadStarted(v2.LoadEventInfo loadEventInfo, s2.MediaLoadData mediaLoadData) {
    }

    default void onLoadCompleted(v2.LoadEventInfo loadEventInfo, s2.MediaLoadData mediaLoadData) {
    }

    default void onFirstFrameRendered(long renderTimeMs, Object output) {
    }

    default void onPlaybackError(v1.PlaybackException error) {
    }

    default void onVideoDecoderInitialized(long elapsedRealtimeMs, long initializationDurationMs, String decoderName) {
    }

    @Override
    default void onEvents(playback.PlaybackEvents events) {
    }

    @Override
    default void onRenderedFirstFrame(long renderTimeMs, Object output) {
        onFirstFrameRendered(renderTimeMs, output);
    }

    @Override
    default void onPlayerError(v1.PlaybackException error) {
        onPlaybackError(error);
    }

    @Override
    default void onFormat(androidx.media3.common.Format format) {
        onVideoInputFormatChanged(format);
    }
}
