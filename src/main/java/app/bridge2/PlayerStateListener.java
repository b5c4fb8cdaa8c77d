package app.bridge2;

import android.os.SystemClock;

import io.flutter.view.TextureRegistry;

public final class PlayerStateListener implements v1.f0_2 {
    public final TextureRegistry.SurfaceProducer surfaceProducer;
    public final BasePlayer player;

    public PlayerStateListener(final BasePlayer basePlayer, final TextureRegistry.SurfaceProducer sp) {
        player = basePlayer;
        surfaceProducer = sp;
    }

    @Override
    public void v(int state) {
        final var player = this.player;
        final var bufferingTask = player.bufferingTask;
        final var mainHandler = player.mainHandler;
        final var metrics = player.eventMetrics;
        // State 3 records the first ready time and buffered amount only once.
        if (state == 3) {
            metrics.putIfAbsent("native_ready_ms", SystemClock.elapsedRealtime() - player.creationTimeMs);
            metrics.putIfAbsent("native_ready_buffered_ms", ((f2.f0_2) player.player).I());
        }
        player.reportState("video_playback_state");
        // Any pending buffering task is always cancelled. It is reposted for 2000 ms only while
        // the state stays 2, so leaving that state first cancels it.
        mainHandler.removeCallbacks(bufferingTask);
        if (state == 2) {
            mainHandler.postDelayed(bufferingTask, 2000);
        }
    }

    @Override
    public void b(final v1.c0_2 error) {
        final var player = this.player;
        // Acts only after release, and only for this cause with a == 1.
        if (player.released && error.getCause() instanceof f2.o0_2 cause && cause.a == 1) {
            player.isPrepared = true;
        }
    }

    @Override
    public void G(final boolean isPlaying) {
        player.scheduleProgressUpdate();
    }

    @Override
    public void E(final v1.s0_2 events) {
        final var task = player.progressState;
        final var isPlaying = events.a(2);
        // Reschedules only when events.a(2) changes, not on every event batch.
        if (task.active == isPlaying) {
            return;
        }
        task.active = isPlaying;
        player.scheduleProgressUpdate();
    }

    @Override
    public void k() {
        // Without a surface producer the first frame is handled here. With one,
        // PlaybackMetricsListener.k handles it.
        if (!player.released && surfaceProducer == null) {
            BasePlayer.handleFirstFrame(player);
            player.notifySurfaceChange("surface_frame");
        }
    }
}
