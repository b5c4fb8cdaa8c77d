/*
 * Reacts to player state changes on the shared BasePlayer. It records ready-time metrics and arms
 * or cancels the buffering timer. It reschedules progress updates when playback or video-track
 * selection changes. When no surface producer is attached, it also handles the first rendered
 * frame.
 */
package app.bridge2;

import android.os.SystemClock;

import io.flutter.view.TextureRegistry;
import player.engine.PlayerImpl;

public final class PlayerStateListener implements v1.PlayerListener {
    public final TextureRegistry.SurfaceProducer surfaceProducer;
    public final BasePlayer player;

    public PlayerStateListener(final BasePlayer basePlayer, final TextureRegistry.SurfaceProducer producer) {
        player = basePlayer;
        surfaceProducer = producer;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        final var player = this.player;
        final var bufferingTask = player.bufferingTask;
        final var mainHandler = player.mainHandler;
        final var metrics = player.eventMetrics;
        // State 3 records the time to ready and the buffered duration, each written once through
        // putIfAbsent.
        if (state == 3) {
            metrics.putIfAbsent("native_ready_ms", SystemClock.elapsedRealtime() - player.creationTimeMs);
            metrics.putIfAbsent("native_ready_buffered_ms", player.player.getTotalBufferedDuration());
        }
        player.reportState("video_playback_state");
        // The pending buffering task is always removed first. It then runs only if state 2 lasts
        // 2000 ms without another state change.
        mainHandler.removeCallbacks(bufferingTask);
        if (state == 2) {
            mainHandler.postDelayed(bufferingTask, 2000);
        }
    }

    @Override
    public void onPlayerError(final v1.PlaybackException error) {
        final var player = this.player;
        // Acts only after release, and only for this cause with timeoutOperation == 1.
        if (player.released && error.getCause() instanceof f2.ExoTimeoutException cause && cause.timeoutOperation == 1) {
            player.isPrepared = true;
        }
    }

    @Override
    public void onIsPlayingChanged(final boolean isPlaying) {
        // Called on every change, whether playback started or stopped.
        player.scheduleProgressUpdate();
    }

    @Override
    public void onTracksChanged(final v1.Tracks tracks) {
        final var progressState = player.progressState;
        final var videoSelected = tracks.isTypeSelected(2);
        // Reschedules only when isTypeSelected(2) changes, not on every event batch.
        if (progressState.active == videoSelected) {
            return;
        }
        // The new selection is saved before rescheduling, so scheduleProgressUpdate sees the
        // current value.
        progressState.active = videoSelected;
        player.scheduleProgressUpdate();
    }

    @Override
    public void onRenderedFirstFrame() {
        // Without a surface producer the first frame is handled here. With one,
        // PlaybackMetricsListener.onFirstFrameRendered handles it.
        if (!player.released && surfaceProducer == null) {
            BasePlayer.handleFirstFrame(player);
            player.notifySurfaceChange("surface_frame");
        }
    }
}
