package player.engine;

import android.content.Context;

import androidx.media3.common.Format;

import media.VideoSize;
import player.events.AnalyticsCollector;

/**
 * Stand-in for the media engine's player: holds the analytics collector, the player listeners and
 * the video state its renderers report. Built from a builder, it plays: its InternalPlayer reads
 * and times the media on the playback thread, and this side keeps the playback info of the
 * application thread and tells the listeners what changed. The playback info's position moves on
 * with the clock while playing.
 */
public class PlayerImpl implements media.Player, f2.PlayerReference, exo.PlaybackEngine, f2.PlayerController, playback.AbstractPlayer {
    private static final long UNSET = -9223372036854775807L;
    public final Context context;
    public final AnalyticsCollector analyticsCollector;
    public final y1.ListenerSet listeners = new y1.ListenerSet();
    public final l.BackgroundThreadStateHandler audioSession;
    public Object videoOutput;
    public Format videoFormat;
    public VideoSize videoSize;
    public boolean playWhenReady;
    public Object currentTimeline;
    public y2.TrackSelector trackSelector;
    public boolean released;
    public v1.AudioAttributes audioAttributes;
    public InternalPlayer internalPlayer;
    public f2.PlaybackInfo playbackInfo = new f2.PlaybackInfo(1, 0L, 0L, UNSET, 0L, new v1.Tracks(t8.ImmutableList.of()), null, false,
            new v1.PlaybackParameters(1f));
    public int pendingOperationAcks;
    public float volume = 1f;
    public int repeatMode;
    public f2.LoadControl loadControl;
    public v2.MediaSourceFactory mediaSourceFactory;
    public android.os.Looper applicationLooper;
    public android.os.Handler applicationHandler;
    public app.playback.EventDispatcher videoEvents;
    private int currentIndex;
    private boolean preparing;
    private boolean wasPlaying;
    private int seeks;

    public PlayerImpl(Context context, AnalyticsCollector analyticsCollector, l.BackgroundThreadStateHandler audioSession) {
        this.context = context;
        this.analyticsCollector = analyticsCollector;
        this.audioSession = audioSession;
    }

    public PlayerImpl(f2.PlayerBuilder builder) {
        this(builder.context, new AnalyticsCollector(), null);
        analyticsCollector.player = this;
        loadControl = (f2.LoadControl) builder.loadControlSupplier.get();
        trackSelector = (y2.TrackSelector) builder.trackSelectorSupplier.get();
        mediaSourceFactory = (v2.MediaSourceFactory) builder.mediaSourceFactorySupplier.get();
        applicationLooper = android.os.Looper.myLooper() != null ? android.os.Looper.myLooper() : android.os.Looper.getMainLooper();
        applicationHandler = new android.os.Handler(applicationLooper);
        videoEvents = new app.playback.EventDispatcher(applicationHandler, new ComponentListener(this), 1);
        internalPlayer = new InternalPlayer(this);
        trackSelector.invalidated = () -> internalPlayer.handler.post(internalPlayer::reselect);
    }

    /** Throws unless called on the thread the player was built on. */
    public void checkThread() {
        if (android.os.Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    /** The media sources of the media items: the items, read through mediaSourceFactory. */
    public java.util.ArrayList<Object> createMediaSources(java.util.List<?> mediaItems) {
        return new java.util.ArrayList<>(mediaItems);
    }

    /** Sets the media sources; index -1 starts at the first one, at its default position. */
    public void setMediaSources(java.util.ArrayList<Object> sources, int index, long startPositionMs, boolean resetPosition) {
        currentIndex = Math.max(0, index);
        long positionMs = resetPosition ? 0L : startPositionMs;
        apply(copy(playbackInfo.playbackState, positionMs, playbackInfo.playbackError, playbackInfo.isLoading));
        internalPlayer.handler.post(() -> internalPlayer.setSources(sources, index, positionMs));
    }

    /** A message of messageType with payload for the renderers of trackType. */
    public void sendRendererMessage(int trackType, int messageType, Object payload) {
        internalPlayer.handler.post(() -> internalPlayer.rendererMessage(trackType, messageType, payload));
    }

    @Override
    public void prepare() {
        checkThread();
        if (playbackInfo.playbackState != 1) {
            return;
        }
        preparing = true;
        apply(copy(2, playbackInfo.positionMs, null, playbackInfo.isLoading));
        internalPlayer.handler.post(internalPlayer::prepare);
    }

    /** Sets the playback info and tells the listeners what changed. */
    public void updatePlaybackInfo(f2.PlaybackInfo playbackInfo, int timelineChangeReason, boolean positionDiscontinuity, int discontinuityReason,
            long discontinuityStartPositionMs, int mediaItemTransitionReason) {
        apply(playbackInfo);
    }

    public void setVideoSurface(android.view.Surface surface) {
        videoOutput = surface;
        internalPlayer.handler.post(() -> internalPlayer.setSurface(surface));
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
        apply(copy(playbackInfo.playbackState == 1 ? 1 : 2, positionMs == UNSET ? 0L : positionMs, playbackInfo.playbackError, playbackInfo.isLoading));
        internalPlayer.handler.post(() -> internalPlayer.seek(positionMs, seekCount));
    }

    @Override
    public int currentIndex() {
        return currentIndex;
    }

    /** The position in ms, moved on from the playback info's by the time since while playing. */
    public long getCurrentPosition() {
        long positionMs = playbackInfo.positionMs;
        if (isPlaying()) {
            positionMs += (long) ((android.os.SystemClock.elapsedRealtime() - playbackInfo.updateTimeMs) * playbackInfo.playbackParameters.speed);
            if (playbackInfo.bufferedPositionMs != UNSET) {
                positionMs = Math.min(positionMs, Math.max(playbackInfo.positionMs, playbackInfo.bufferedPositionMs));
            }
        }
        return positionMs;
    }

    @Override
    public long getDuration() {
        return playbackInfo.durationMs;
    }

    @Override
    public int getPlaybackState() {
        return playbackInfo.playbackState;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public long getBufferedPosition() {
        return playbackInfo.bufferedPositionMs;
    }

    /** The media buffered ahead of the position, in ms. */
    public long getTotalBufferedDuration() {
        return playbackInfo.bufferedPositionMs == UNSET ? 0L : Math.max(0L, playbackInfo.bufferedPositionMs - getCurrentPosition());
    }

    public long bufferedMs() {
        return getTotalBufferedDuration();
    }

    public v1.Tracks getCurrentTracks() {
        return playbackInfo.tracks;
    }

    /** Tells the listeners when whether it plays changed with the last settings. */
    public void refreshIsPlaying() {
        updateIsPlaying();
    }

    @Override
    public boolean isPlaying() {
        return playbackInfo.playbackState == 3 && playWhenReady;
    }

    public boolean isPreparing() {
        return preparing;
    }

    public boolean isBuffering() {
        return playbackInfo.playbackState == 2;
    }

    /** Enables or disables the tracks of a type (1 audio, 2 video) in the track selector. */
    public void setTrackEnabled(int trackType, boolean enabled) {
        y2.DefaultTrackSelector selector = (y2.DefaultTrackSelector) trackSelector;
        y2.ParametersBuilder builder = new y2.ParametersBuilder(selector.parameters());
        if (enabled) {
            builder.disabledTrackTypes.remove(trackType);
        } else {
            builder.disabledTrackTypes.add(trackType);
        }
        selector.setParameters(new y2.TrackSelectionParameters(builder));
    }

    /**
     * Releases the playback thread, waiting up to 500 ms; when it has not ended by then the
     * listeners get a timeout error (cause f2.ExoTimeoutException of operation 1).
     */
    public void releaseEngine() {
        if (released) {
            return;
        }
        released = true;
        if (!internalPlayer.release(500L)) {
            v1.PlaybackException error = new v1.PlaybackException("Player release timed out", new f2.ExoTimeoutException(1), 1003);
            listeners.sendEvent(10, listener -> ((v1.PlayerListener) listener).onPlayerError(error));
        }
        listeners.release();
        analyticsCollector.listeners.release();
        applicationHandler.removeCallbacksAndMessages(null);
    }

    /** The playback thread's state, on this thread; a position from before the last seek is not taken. */
    void update(int playbackState, long positionMs, long bufferedPositionMs, long durationMs, long updateTimeMs,
            v1.Tracks tracks, v1.PlaybackException error, boolean isLoading, int seekCount) {
        if (released) {
            return;
        }
        // The playback thread reports first when it has read the media, or failed to.
        preparing = false;
        boolean current = seekCount == seeks;
        apply(new f2.PlaybackInfo(playbackState, current ? positionMs : playbackInfo.positionMs, bufferedPositionMs, durationMs,
                current ? updateTimeMs : playbackInfo.updateTimeMs, tracks, error, isLoading, playbackInfo.playbackParameters));
    }

    private f2.PlaybackInfo copy(int playbackState, long positionMs, Throwable error, boolean isLoading) {
        return new f2.PlaybackInfo(playbackState, positionMs, playbackInfo.bufferedPositionMs, playbackInfo.durationMs,
                android.os.SystemClock.elapsedRealtime(), playbackInfo.tracks, error, isLoading, playbackInfo.playbackParameters);
    }

    private void apply(f2.PlaybackInfo info) {
        f2.PlaybackInfo old = playbackInfo;
        playbackInfo = info;
        if (info.tracks != old.tracks) {
            listeners.sendEvent(2, listener -> ((v1.PlayerListener) listener).onTracksChanged(info.tracks));
        }
        if (info.playbackState != old.playbackState) {
            listeners.sendEvent(4, listener -> ((v1.PlayerListener) listener).onPlaybackStateChanged(info.playbackState));
        }
        if (info.playbackError != null && info.playbackError != old.playbackError) {
            v1.PlaybackException error = (v1.PlaybackException) info.playbackError;
            listeners.sendEvent(10, listener -> ((v1.PlayerListener) listener).onPlayerError(error));
            analyticsCollector.sendEvent(analyticsCollector.currentEventTime(), 10,
                    listener -> ((player.events.PlayerListener) listener).onPlayerError(error));
        }
        if (!info.playbackParameters.equals(old.playbackParameters)) {
            listeners.sendEvent(12, listener -> ((v1.PlayerListener) listener).onPlaybackParametersChanged(info.playbackParameters));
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
        if (internalPlayer != null) {
            apply(copy(playbackInfo.playbackState, getCurrentPosition(), playbackInfo.playbackError, playbackInfo.isLoading));
            internalPlayer.handler.post(() -> internalPlayer.setPlayWhenReady(playWhenReady));
        }
        this.playWhenReady = playWhenReady;
        if (internalPlayer != null) {
            updateIsPlaying();
        }
    }
}
