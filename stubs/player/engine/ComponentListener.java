package player.engine;

import media.VideoSize;
import player.events.PlayerListener;

/**
 * Stand-in for the media engine's renderer listener inside the player: takes renderer reports,
 * updates the player and hands them to analytics.
 */
public class ComponentListener {
    public final PlayerImpl player;

    public ComponentListener(PlayerImpl player) {
        this.player = player;
    }

    public void onVideoSizeChanged(VideoSize size) {
        player.videoSize = size;
        player.analyticsCollector.sendEvent(player.analyticsCollector.currentEventTime(), 25,
                listener -> ((PlayerListener) listener).onVideoSize(size));
    }

    public void onVideoDisabled(DecoderCounters counters) {
        player.videoFormat = null;
        player.analyticsCollector.sendEvent(player.analyticsCollector.currentEventTime(), 1020,
                listener -> ((PlayerListener) listener).onDecoderRelease(counters));
    }

    // Audio reports (audio.DispatchTask): PlayerListener has no callback for them, so analytics
    // only sees the event code.
    public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        player.analyticsCollector.sendEvent(player.analyticsCollector.currentEventTime(), 1011, PlayerListener.class::cast);
    }

    public void onAudioSinkError(Exception error) {
        player.analyticsCollector.sendEvent(player.analyticsCollector.currentEventTime(), 1014, PlayerListener.class::cast);
    }

    public void onAudioTrackReleased(audio.OutputEvent event) {
        player.analyticsCollector.sendEvent(player.analyticsCollector.currentEventTime(), 1032, PlayerListener.class::cast);
    }
}
