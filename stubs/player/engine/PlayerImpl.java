package player.engine;

import android.content.Context;

import androidx.media3.common.b_2;

import media.VideoSize;
import player.events.AnalyticsCollector;

/**
 * Stand-in for the media engine's player: holds the analytics collector, the player listeners and
 * the video state its renderers report. Built from a builder (as f2.f0_2) it plays: its
 * InternalPlayer e0 reads and times the media on the playback thread, and this side keeps the
 * playback info Y0 of the application thread and tells the listeners what changed. Y0's position
 * moves on with the clock while playing. b0 = track selector, P0 = audio attributes, Q0 = volume,
 * A0 = repeat mode, B0 = operations the playback thread has not acknowledged, V0 = released.
 */
public class PlayerImpl implements media.Player, f2.o_2, f2.PlayerController, playback.AbstractPlayer {
    private static final long UNSET = -9223372036854775807L;
    public final Context context;
    public final AnalyticsCollector analyticsCollector;
    public final y1.n_2 listeners = new y1.n_2();
    public final l.n_2 audioSession;
    public Object videoOutput;
    public b_2 videoFormat;
    public VideoSize videoSize;
    public boolean playWhenReady;
    public Object currentTimeline;
    public y2.v_2 b0;
    public boolean V0;
    public v1.e_2 P0;
    public InternalPlayer e0;
    public f2.h1_2 Y0 = new f2.h1_2(1, 0L, 0L, UNSET, 0L, new v1.Tracks(t8.ImmutableList.of()), null, false,
            new v1.d0_2(1f));
    public int B0;
    public float Q0 = 1f;
    public int A0;
    public f2.g_2 loadControl;
    public v2.a0_2 mediaSourceFactory;
    public android.os.Looper applicationLooper;
    public android.os.Handler applicationHandler;
    public app.playback.EventDispatcher videoEvents;
    private int currentIndex;
    private boolean preparing;
    private boolean wasPlaying;
    private int seeks;

    public PlayerImpl(Context context, AnalyticsCollector analyticsCollector, l.n_2 audioSession) {
        this.context = context;
        this.analyticsCollector = analyticsCollector;
        this.audioSession = audioSession;
    }

    public PlayerImpl(f2.m_2 builder) {
        this(builder.a, new AnalyticsCollector(), null);
        analyticsCollector.player = this;
        loadControl = (f2.g_2) builder.f.get();
        b0 = (y2.v_2) builder.e.get();
        mediaSourceFactory = (v2.a0_2) builder.d.get();
        applicationLooper = android.os.Looper.myLooper() != null ? android.os.Looper.myLooper() : android.os.Looper.getMainLooper();
        applicationHandler = new android.os.Handler(applicationLooper);
        videoEvents = new app.playback.EventDispatcher(applicationHandler, new ComponentListener(this), 1);
        e0 = new InternalPlayer(this);
        b0.invalidated = () -> e0.Z.c(e0::reselect);
    }

    /** Throws unless called on the thread the player was built on. */
    public void checkThread() {
        if (android.os.Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public void Z() {
        checkThread();
    }

    /** The media sources of the media items: the items, read through mediaSourceFactory. */
    public java.util.ArrayList<Object> r(java.util.List<?> mediaItems) {
        return new java.util.ArrayList<>(mediaItems);
    }

    /** Sets the media sources; index -1 starts at the first one, at its default position. */
    public void R(java.util.ArrayList<Object> sources, int index, long startPositionMs, boolean resetPosition) {
        currentIndex = Math.max(0, index);
        long positionMs = resetPosition ? 0L : startPositionMs;
        apply(copy(Y0.playbackState, positionMs, Y0.f, Y0.g));
        e0.Z.c(() -> e0.setSources(sources, index, positionMs));
    }

    /** A message of messageType with payload for the renderers of trackType. */
    public void Q(int trackType, int messageType, Object payload) {
        e0.Z.c(() -> e0.rendererMessage(trackType, messageType, payload));
    }

    @Override
    public void prepare() {
        checkThread();
        if (Y0.playbackState != 1) {
            return;
        }
        preparing = true;
        apply(copy(2, Y0.positionMs, null, Y0.g));
        e0.Z.c(e0::prepare);
    }

    public void O() {
        prepare();
    }

    /** Sets the playback info and tells the listeners what changed. */
    public void X(f2.h1_2 playbackInfo, int timelineChangeReason, boolean positionDiscontinuity, int discontinuityReason,
            long discontinuityStartPositionMs, int mediaItemTransitionReason) {
        apply(playbackInfo);
    }

    public void T(android.view.Surface surface) {
        videoOutput = surface;
        e0.Z.c(() -> e0.setSurface(surface));
    }

    @Override
    public void play() {
        updatePlayWhenReady(1, true);
    }

    public void pause() {
        updatePlayWhenReady(1, false);
    }

    @Override
    public void seekTo(long positionMs, int mediaItemIndex) {
        checkThread();
        currentIndex = mediaItemIndex;
        int seekCount = ++seeks;
        apply(copy(Y0.playbackState == 1 ? 1 : 2, positionMs == UNSET ? 0L : positionMs, Y0.f, Y0.g));
        e0.Z.c(() -> e0.seek(positionMs, seekCount));
    }

    @Override
    public int currentIndex() {
        return currentIndex;
    }

    /** The position in ms, moved on from Y0's by the time since while playing. */
    public long y() {
        long positionMs = Y0.positionMs;
        if (isPlaying()) {
            positionMs += (long) ((android.os.SystemClock.elapsedRealtime() - Y0.updateTimeMs) * Y0.o.speed);
            if (Y0.bufferedPositionMs != UNSET) {
                positionMs = Math.min(positionMs, Math.max(Y0.positionMs, Y0.bufferedPositionMs));
            }
        }
        return positionMs;
    }

    @Override
    public long getDuration() {
        return Y0.durationMs;
    }

    @Override
    public int getPlaybackState() {
        return Y0.playbackState;
    }

    public int G() {
        return Y0.playbackState;
    }

    public boolean F() {
        return playWhenReady;
    }

    public long s() {
        return Y0.bufferedPositionMs;
    }

    /** The media buffered ahead of the position, in ms. */
    public long I() {
        return Y0.bufferedPositionMs == UNSET ? 0L : Math.max(0L, Y0.bufferedPositionMs - y());
    }

    public long bufferedMs() {
        return I();
    }

    public v1.Tracks C() {
        return Y0.tracks;
    }

    /** Tells the listeners when whether it plays changed with the last settings. */
    public void V() {
        updateIsPlaying();
    }

    @Override
    public boolean isPlaying() {
        return Y0.playbackState == 3 && playWhenReady;
    }

    public boolean isPreparing() {
        return preparing;
    }

    public boolean isBuffering() {
        return Y0.playbackState == 2;
    }

    /** Enables or disables the tracks of a type (1 audio, 2 video) in the track selector. */
    public void setTrackEnabled(int trackType, boolean enabled) {
        y2.q_2 selector = (y2.q_2) b0;
        y2.i_2 builder = new y2.i_2(selector.parameters());
        if (enabled) {
            builder.v.remove(trackType);
        } else {
            builder.v.add(trackType);
        }
        selector.h(new y2.j_2(builder));
    }

    /**
     * Releases the playback thread, waiting up to 500 ms; when it has not ended by then the
     * listeners get a timeout error (cause f2.o0_2 of operation 1).
     */
    public void releaseEngine() {
        if (V0) {
            return;
        }
        V0 = true;
        if (!e0.release(500L)) {
            v1.PlaybackException error = new v1.PlaybackException("Player release timed out", new f2.o0_2(1), 1003);
            listeners.sendEvent(10, listener -> ((v1.PlayerListener) listener).onPlayerError(error));
        }
        listeners.release();
        analyticsCollector.listeners.release();
        applicationHandler.removeCallbacksAndMessages(null);
    }

    /** The playback thread's state, on this thread; a position from before the last seek is not taken. */
    void update(int playbackState, long positionMs, long bufferedPositionMs, long durationMs, long updateTimeMs,
            v1.Tracks tracks, v1.PlaybackException error, boolean isLoading, int seekCount) {
        if (V0) {
            return;
        }
        // The playback thread reports first when it has read the media, or failed to.
        preparing = false;
        boolean current = seekCount == seeks;
        apply(new f2.h1_2(playbackState, current ? positionMs : Y0.positionMs, bufferedPositionMs, durationMs,
                current ? updateTimeMs : Y0.updateTimeMs, tracks, error, isLoading, Y0.o));
    }

    private f2.h1_2 copy(int playbackState, long positionMs, Throwable error, boolean isLoading) {
        return new f2.h1_2(playbackState, positionMs, Y0.bufferedPositionMs, Y0.durationMs,
                android.os.SystemClock.elapsedRealtime(), Y0.tracks, error, isLoading, Y0.o);
    }

    private void apply(f2.h1_2 info) {
        f2.h1_2 old = Y0;
        Y0 = info;
        if (info.tracks != old.tracks) {
            listeners.sendEvent(2, listener -> ((v1.PlayerListener) listener).onTracksChanged(info.tracks));
        }
        if (info.playbackState != old.playbackState) {
            listeners.sendEvent(4, listener -> ((v1.PlayerListener) listener).onPlaybackStateChanged(info.playbackState));
        }
        if (info.f != null && info.f != old.f) {
            v1.PlaybackException error = (v1.PlaybackException) info.f;
            listeners.sendEvent(10, listener -> ((v1.PlayerListener) listener).onPlayerError(error));
            analyticsCollector.sendEvent(analyticsCollector.currentEventTime(), 10,
                    listener -> ((player.events.PlayerListener) listener).onPlayerError(error));
        }
        if (!info.o.equals(old.o)) {
            listeners.sendEvent(12, listener -> ((v1.PlayerListener) listener).onPlaybackParametersChanged(info.o));
        }
        updateIsPlaying();
    }

    private void updateIsPlaying() {
        boolean playing = isPlaying();
        if (playing != wasPlaying) {
            wasPlaying = playing;
            listeners.sendEvent(7, listener -> ((v1.PlayerListener) listener).onIsPlayingChanged(playing));
        }
    }

    public Object getCurrentTimeline() {
        return currentTimeline;
    }

    /** Sets whether playback proceeds when ready; reason 3 is the audio output becoming noisy. */
    @Override
    public void updatePlayWhenReady(int reason, boolean playWhenReady) {
        if (e0 != null) {
            apply(copy(Y0.playbackState, y(), Y0.f, Y0.g));
            e0.Z.c(() -> e0.setPlayWhenReady(playWhenReady));
        }
        this.playWhenReady = playWhenReady;
        if (e0 != null) {
            updateIsPlaying();
        }
    }
}
