package app.bridge2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

import l8.he_2;
import l8.ue;

import surface.SurfaceListener;

/**
 * Base for one player instance. Subclasses supply the state listener through createRenderer, which
 * runs inside this constructor.
 */
public abstract class BasePlayer
  implements PlayerConstants
{
    public final f2.o_2 player;
    public final j1.ConnectivityHelper sourceConfig;
    public final PlayerSnapshot request;
    public final TextureRegistry.SurfaceProducer surfaceProducer;
    public final y2.q_2 trackSelector;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public boolean released = false;
    public boolean isPrepared;
    public boolean isBuffering;
    public Thread playbackThread;
    public boolean playWhenReady;
    public boolean isEnded;
    public PlaybackStateListener renderer;

    public SurfaceBinding binding;
    /**
     * Stays -1 until assigned. notifySurfaceChange logs only once this is 0 or more.
     */
    public long playerId = -1L;
    public boolean firstFrameRendered = false;
    public final long creationTimeMs;
    public final HashMap eventMetrics = new HashMap();
    public AtomicLong sequence = new AtomicLong();
    public final io.flutter.view.w_2 diagnostics = new io.flutter.view.w_2();
    public final a1.a_2 bufferingTask = new a1.a_2(18, this);

    public final RenderState surfaceState = new RenderState();
    public final RebindState progressState = new RebindState();
    public SurfaceListener surfaceChangeListener;
    public final MessageRunnable progressTask = new MessageRunnable(4, this);
    /** The player position, the clock the rebind check (MessageRunnable 4) measures progress by. */
    public final mediautil.Clock clock = () -> ((f2.f0_2) BasePlayer.this.player).y();
    /** Set once the rebind check has asked for the surface to be bound again. */
    public boolean rebindRequested;
    public PlayerTask pendingSurfaceTask;
    public Runnable releaseTask;
    public k4.w_2 firstFrameListener;
    public app.concurrent.ExecutorPool dataSourceFactory;
    public k4.w_2 byteCounters;

    /**
     * The order matters. The three factories go on the builder before builder.w is set, the player
     * is built, and only then are media, listeners and audio attributes applied, with O() called
     * last.
     */
    public BasePlayer(j1.ConnectivityHelper connectivityHelper, v1.u_2 params, PlayerSnapshot request, TextureRegistry.SurfaceProducer surface, platformview.PlayerProvider context) {
        // A lostAtMs of -1 means no surface loss is recorded. It is set before anything else reads
        // surfaceState.
        this.surfaceState.lostAtMs = -1L;
        this.sourceConfig = connectivityHelper;
        this.request = request;
        this.surfaceProducer = surface;
        f2.m_2 builder = new f2.m_2(context.b);
        f2.g_2 factory = he_2.a(context.c);
        ue.p(!builder.w);
        builder.f = new f2.k_2(0, factory);
        y2.q_2 trackSelector = new y2.q_2(context.b);
        ue.p(!builder.w);
        builder.e = new f2.k_2(1, trackSelector);
        v2.a0_2 f = context.d.createSourceFactory(context.b);
        ue.p(!builder.w);
        builder.d = new f2.k_2(2, f);
        ue.p(!builder.w);
        builder.w = true;
        this.player = new f2.f0_2(builder);
        ((f2.f0_2)this.player).Z();
        // The selector is kept only when it is a y2.q_2. Otherwise it is null and both select
        // methods throw IllegalStateException.
        y2.v_2 audioTrackSelector = ((f2.f0_2)this.player).b0;
        if (audioTrackSelector instanceof y2.q_2) {
            ((f2.f0_2)this.player).Z();
            this.trackSelector = (y2.q_2)audioTrackSelector;
        } else {
            this.trackSelector = null;
        }
        this.creationTimeMs = SystemClock.elapsedRealtime();
        PlaybackMetricsListener metricsListener = new PlaybackMetricsListener(this, surface);
        player.events.AnalyticsCollector analytics = ((f2.f0_2)this.player).analyticsCollector;
        analytics.getClass();
        analytics.listeners.add(metricsListener);
        // A zero or negative start position takes the first branch, which records no
        // native_initial_position_ms metric. A positive one starts item 0 at that position.
        if (request.timestamp <= 0L) {
            t8.ImmutableList mediaItems = t8.ImmutableList.of(params);
            ((f2.f0_2)this.player).Z();
            ArrayList mediaSources = ((f2.f0_2)this.player).r(mediaItems);
            ((f2.f0_2)this.player).Z();
            ((f2.f0_2)this.player).R(mediaSources, -1, -9223372036854775807L, true);
        } else {
            t8.ImmutableList mediaItems = t8.ImmutableList.of(params);
            ((f2.f0_2)this.player).Z();
            ArrayList mediaSources = ((f2.f0_2)this.player).r(mediaItems);
            ((f2.f0_2)this.player).Z();
            ((f2.f0_2)this.player).R(mediaSources, 0, request.timestamp, false);
            this.eventMetrics.put("native_initial_position_ms", request.timestamp);
        }
        // This runs while the subclass's own field initialisers have not yet run, so an override
        // must not depend on them.
        PlaybackStateListener playbackStateListener = this.createRenderer((f2.o_2)this.player, surface);
        this.renderer = playbackStateListener;
        y1.n_2 listeners = ((f2.f0_2)this.player).listeners;
        listeners.add(playbackStateListener);

        listeners.add(new PlayerStateListener(this, surface));
        // Inverts mixWithOthers: true gives 0, false gives 1.
        int audioFocusFlag = (request.enabled ? 1 : 0) ^ 1;
        v1.e_2 audioAttributes = new v1.e_2(3);
        ((f2.f0_2)this.player).Z();
        // The whole attribute update is skipped while V0 is set. Otherwise attributes are pushed
        // and listeners notified only when they differ from P0.
        if(!((f2.f0_2)this.player).V0){
            if(!Objects.equals(((f2.f0_2)this.player).P0, audioAttributes)){
                ((f2.f0_2)this.player).P0=audioAttributes;
                ((f2.f0_2)this.player).Q(1, 3, audioAttributes);
                listeners.c(20, new a0.d_2(6, audioAttributes));
            }
            v1.e_2 currentAttributes = ((f2.f0_2)this.player).P0;
            y1.d0_2 internalHandler = ((f2.f0_2)this.player).e0.Z;
            internalHandler.getClass();
            y1.c0_2 message = y1.d0_2.b();
            message.a = internalHandler.a.obtainMessage(31, audioFocusFlag, 0, currentAttributes);
            message.b();
            listeners.b();
        }
        ((f2.f0_2)this.player).O();
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    public final HashMap getSurfaceState() {
        RenderState renderState = this.surfaceState;
        renderState.getClass();
        HashMap map = new HashMap();
        map.put("epoch", renderState.epoch);
        map.put("rendered", renderState.rendered);
        // Without a surface producer, the rendered flag is derived from the first frame and is
        // false once released, overriding the value from RenderState.
        if (surfaceProducer == null) {
            map.put("rendered", firstFrameRendered && !released);
        }
        return map;
    }

    /**
     * Does nothing when no binding exists, so a second call has no effect. The binding is dropped
     * only after its sink, listener and channels are detached.
     */
    public final void clearBinding() {
        SurfaceBinding binding = this.binding;
        if (binding != null) {
            BasePlayer owner = binding.owner;
            messaging.CallChannel surface = binding.channel;
            streams.EventStream session = binding.session;
            messaging.Messenger cleanup = binding.messenger;
            String tag = binding.suffix;
            io.flutter.view.w_2 eventSink = owner.diagnostics;
            eventSink.d = null;
            ((ArrayList)eventSink.c).clear();
            owner.surfaceChangeListener = null;
            surface.setHandler(null);
            session.setHandler(null);
            PlayerConstants.DEFAULT_SETTINGS.getClass();
            PlayerApiSetup.setUp(cleanup, null, tag);
            this.binding = null;
        }
    }

    public final void setPlaybackSpeed(double value) {
        float playbackSpeed = (float)value;
        v1.d0_2 playbackParameters = new v1.d0_2(playbackSpeed);
        f2.f0_2 player = (f2.f0_2)this.player;
        player.Z();
        // Setting the same speed again returns before any message is sent.
        if (player.Y0.o.equals(playbackParameters)) {
            return;
        }
        f2.h1_2 playbackInfo = player.Y0.g(playbackParameters);
        player.B0++;
        player.e0.Z.a(4, playbackParameters).b();
        player.X(playbackInfo, 0, false, 5, -9223372036854775807L, -1);
    }

    public final void attachSurface(Surface surface, boolean hasOutput) {
        if (!this.released) {
            // A newer attach supersedes any delayed rebind still waiting on the handler.
            if (this.pendingSurfaceTask != null) {
                this.mainHandler.removeCallbacks(this.pendingSurfaceTask);
                this.pendingSurfaceTask = null;
            }
            f2.o_2 player = this.player;
            RenderState surfaceState = this.surfaceState;
            if (surface == null) {
                Surface currentSurface = surfaceState.surface;
                // Read before updateSurface, which clears surfaceState.surface.
                boolean hadReadySurface = currentSurface != null;
                this.updateSurface(null, hasOutput, SystemClock.elapsedRealtime());
                f2.f0_2 updatable = (f2.f0_2)player;
                updatable.T(null);
                updatable.Z();

                Throwable playerError = updatable.Y0.f;
                Throwable playerErrorCause = null;
                if(playerError != null){
                    playerErrorCause = playerError.getCause();
                }

                // With this error cause, lostAtMs stays at the -1 that updateSurface set. A later
                // attach of the same surface then fails the check below and is not rebound.
                boolean surfaceNeedsRebinding = (playerErrorCause instanceof f2.o0_2)
                    && ((f2.o0_2)playerErrorCause).a == 3;
                if (hadReadySurface && !surfaceNeedsRebinding) {
                    surfaceState.lostAtMs = SystemClock.elapsedRealtime();
                }
                return;
            }

            // Re-attaching the surface already tracked as last, with no loss recorded, does
            // nothing.
            if (surface != surfaceState.lastSurface || surfaceState.lostAtMs >= 0L) {
                long delayMs = 0L;
                long now = SystemClock.elapsedRealtime();
                // Rebinding the surface that was just lost waits until 1 ms past the loss time.
                if (surface == surfaceState.lastSurface) {
                    // For example, lostAtMs 5000 and now 5000 give a 1 ms delay, while now 5003
                    // gives 0. When lostAtMs is -1 the result is never positive.
                    delayMs = Math.max(0L, surfaceState.lostAtMs + 1L - now);
                }
                if (delayMs > 0L) {
                    // The current epoch goes with the delayed task. Every updateSurface increments
                    // it, so an intervening bind or loss changes it.
                    long expectedGeneration = surfaceState.epoch;
                    this.pendingSurfaceTask = new PlayerTask(this, expectedGeneration, surface, hasOutput);
                    this.mainHandler.postDelayed(this.pendingSurfaceTask, delayMs);
                    return;
                }
                this.updateSurface(surface, hasOutput, now);
                ((f2.f0_2)player).T(surface);
            }
        }
    }

    public final void updateSurface(Surface surface, boolean hasOutput, long now) {
        // isEnded is cleared only when a surface is removed while output is expected.
        if (hasOutput && surface == null) {
            this.isEnded = false;
        }
        RenderState surfaceState = this.surfaceState;
        Surface currentSurface = surfaceState.surface;
        if (currentSurface != null && surface == null) {
            // Remembers the surface being lost for the rebind check in attachSurface. The caller
            // then sets lostAtMs when the loss counts.
            surfaceState.lastSurface = currentSurface;
            surfaceState.lostAtMs = -1L;
        }
        surfaceState.surface = surface;
        surfaceState.boundAtMs = now;
        // Every bind or unbind starts a new epoch with nothing rendered yet.
        surfaceState.epoch++;
        surfaceState.rendered = false;
        this.notifySurfaceChange(surface == null ? "surface_lost" : "surface_bound");
        this.scheduleProgressUpdate();
    }

    public final void logCacheStage(String str) {
        if (this.byteCounters == null) {
            return;
        }
        Object[] args = new Object[]{str, System.identityHashCode(this), this.byteCounters.bytesRead.get(), this.byteCounters.bytesWritten.get()};
        Log.i("LumoPlaybackCache", String.format(Locale.US, "stage=%s player=%d read_bytes=%d written_bytes=%d", args));
    }

    public final void reportState(String stage) {
        long durationBufferedMs;
        int state;
        long positionMs;
        long bufferedPositionMs;
        boolean isLoading;
        boolean isPlaying;
        boolean playWhenReady;
        // All timings in the payload are measured from player creation.
        long elapsedMs = SystemClock.elapsedRealtime() - this.creationTimeMs;
        f2.o_2 player = (f2.o_2)this.player;
        f2.f0_2 exoPlayer = (f2.f0_2)player;
        state = exoPlayer.G();
        positionMs = exoPlayer.y();
        bufferedPositionMs = exoPlayer.s();
        durationBufferedMs = exoPlayer.I();
        exoPlayer.Z();
        isLoading = exoPlayer.Y0.g;
        playWhenReady = exoPlayer.F();
        isPlaying = ((playback.AbstractPlayer)player).isPlaying();
        boolean firstFrameRendered = this.firstFrameRendered;
        io.flutter.view.w_2 eventSink = this.diagnostics;
        HashMap payload = (HashMap)eventSink.b;
        // Any state other than 2, 3 or 4 is reported as IDLE.
        String playerState = "IDLE";
        if (state == 2) {
            playerState = "BUFFERING";
        } else if (state == 3) {
            playerState = "READY";
        } else if (state == 4) {
            playerState = "ENDED";
        }
        payload.put("native_state", playerState);
        payload.put("elapsed_ms", elapsedMs);
        payload.put("position_ms", positionMs);
        payload.put("buffered_position_ms", bufferedPositionMs);
        payload.put("buffered_duration_ms", durationBufferedMs);
        payload.put("is_loading", isLoading);
        payload.put("play_when_ready", playWhenReady);
        payload.put("is_playing", isPlaying);
        payload.put("first_frame_rendered", firstFrameRendered);
        if (firstFrameRendered) {
            // putIfAbsent keeps the first time each milestone was seen. Later reports do not move
            // it.
            payload.putIfAbsent("first_frame_ms", elapsedMs);
        }
        if (state == 3) {
            payload.putIfAbsent("first_ready_ms", elapsedMs);
        }
        // Starts false once and is set true on any READY report. It is never reset to false.
        payload.putIfAbsent("ready_reached", Boolean.FALSE);
        if (state == 3) {
            payload.put("ready_reached", Boolean.TRUE);
        }
        if (stage.equals("video_buffer_progress")) {
            // Buffer progress is sent only while buffering and at most every 2000 ms. With the
            // last send at 3000, a call at 4500 is dropped and one at 5000 is sent.
            if (state != 2 || elapsedMs - eventSink.a < 2000L) {
                return;
            }
            eventSink.a = elapsedMs;
        }
        eventSink.a(stage);
    }

    /**
     * May run more than once. The cache log and metrics keep only the first occurrence, but the
     * state report and listener fire on every call.
     */
    public static void handleFirstFrame(BasePlayer owner) {
        long creationTimeMs = owner.creationTimeMs;
        HashMap metrics = owner.eventMetrics;
        if (!owner.firstFrameRendered) {
            owner.logCacheStage("first_frame");
        }
        metrics.putIfAbsent("native_first_frame_ms", SystemClock.elapsedRealtime() - creationTimeMs);
        f2.f0_2 player = (f2.f0_2) owner.player;
        metrics.putIfAbsent("native_first_frame_buffered_ms", player.I());
        owner.firstFrameRendered = true;
        owner.reportState("video_first_frame");
        k4.w_2 firstFrameListener = owner.firstFrameListener;
        if (firstFrameListener != null) {
            firstFrameListener.S(creationTimeMs, true);
        }
    }

    public final void scheduleProgressUpdate() {
        // Any earlier progress task is removed first, so at most one is pending.
        this.mainHandler.removeCallbacks(this.progressTask);
        if (this.shouldUpdateProgress()) {
            long positionMs = ((f2.f0_2) this.player).y();
            // Records the position at scheduling time and a count of 2 for the task posted 1100 ms
            // later.
            this.progressState.timestamp = positionMs;
            this.progressState.retries = 2;
            this.mainHandler.postDelayed(this.progressTask, 1100L);
        }
    }

    /**
     * True only while playback is wanted and running with a surface bound whose first frame has
     * not rendered.
     */
    public final boolean shouldUpdateProgress() {
        if (this.released) {
            return false;
        } else if (!((f2.f0_2) this.player).F()) {
            return false;
        } else if (this.isEnded) {
            return false;
        } else if (!this.progressState.active) {
            return false;
        } else if (this.surfaceState.surface == null) {
            return false;
        } else if (this.surfaceState.rendered) {
            return false;
        } else {
            f2.o_2 player = this.player;
            return ((f2.f0_2) player).F() && ((playback.AbstractPlayer)player).isPlaying();
        }
    }

    public final AudioTrackList getAudioTracks() {
        ArrayList<AudioTrackInfo> tracks = new ArrayList<>();
        v1.Tracks groups = ((f2.f0_2)this.player).C();
        for(int groupIndex=0; groupIndex<groups.groups.size(); groupIndex++){
            v1.TrackGroupInfo groupInfo = (v1.TrackGroupInfo) groups.groups.get(groupIndex);
            // Only groups of type 1 are listed, the type selectAudioTrack requires.
            if(groupInfo.b.c==1){
                for(int trackIndex=0; trackIndex<(groupInfo.a); trackIndex++){
                    androidx.media3.common.b_2 format = groupInfo.b.d[trackIndex];
                    boolean currentlySelected = groupInfo.e[trackIndex];
                    Long bitrate = optionalLong(format.j);
                    Long sampleRate = optionalLong(format.G);
                    Long channelCount = optionalLong(format.F);
                    String language = format.k;
                    if(language == null){
                        language = null;
                    }
                    tracks.add(new AudioTrackInfo(groupIndex, trackIndex, format.b, format.d, currentlySelected, bitrate, sampleRate, channelCount, language));
                }
            }
        }
        return new AudioTrackList(tracks);
    }

    public final VideoTrackList getVideoTracks() {
        ArrayList<VideoTrackInfo> tracks = new ArrayList<>();
        v1.Tracks groups = ((f2.f0_2)this.player).C();
        for(int groupIndex=0; groupIndex<groups.groups.size(); groupIndex++){
            v1.TrackGroupInfo groupInfo = (v1.TrackGroupInfo) groups.groups.get(groupIndex);
            // Only groups of type 2 are listed, the type selectVideoTrack requires.
            if(groupInfo.b.c==2){
                for(int trackIndex=0; trackIndex<(groupInfo.a); trackIndex++){
                    androidx.media3.common.b_2 format = groupInfo.b.d[trackIndex];
                    boolean currentlySelected = groupInfo.e[trackIndex];
                    Long bitrate = optionalLong(format.j);
                    Long width = optionalLong(format.u);
                    Long height = optionalLong(format.v);
                    // A frame rate of -1.0 is reported as null.
                    Double frameRate = (format.y != -1.0) ? (double) format.y : null;
                    String language = format.k;
                    if(language == null){
                        language = null;
                    }
                    tracks.add(new VideoTrackInfo(groupIndex, trackIndex, format.b, currentlySelected, bitrate,
                        width, height, frameRate, language));
                }
            }
        }
        return new VideoTrackList(tracks);
    }

    /**
     * Only -1 maps to null. Every other value, including 0 and other negatives, is widened as is.
     */
    public static Long optionalLong(int value) {
        if (value == -1) {
            return null;
        }
        return (long) value;
    }

    public final void selectVideoTrack(long groupIndex, long trackIndex) {
        f2.o_2 player = (f2.o_2)this.player;
        y2.q_2 trackSelector = this.trackSelector;

        if (trackSelector == null) {
            throw new IllegalStateException("Cannot select video track: track selector is null");
        }

        f2.f0_2 exoPlayer = (f2.f0_2)player;
        v1.Tracks trackGroups = exoPlayer.C();

        // Bounds are checked on the long value before it is narrowed to int.
        if (groupIndex < 0L || groupIndex >= trackGroups.groups.size()) {
            throw new IllegalArgumentException(
                "Cannot select video track: groupIndex " + groupIndex + " is out of bounds (available groups: " + trackGroups.groups.size() + ")"
            );
        }

        v1.TrackGroupInfo groupInfo = (v1.TrackGroupInfo) trackGroups.groups.get((int) groupIndex);
        v1.m0_2 group = groupInfo.b;
        int trackCount = groupInfo.a;

        if (group.c != 2) {
            throw new IllegalArgumentException(
                "Cannot select video track: group at index " + groupIndex + " is not a video track (type: " + groupInfo.b.c + ")"
            );
        }

        if (trackIndex < 0L || (int)trackIndex >= trackCount) {
            throw new IllegalArgumentException(
                "Cannot select video track: trackIndex " + trackIndex + " is out of bounds (available tracks in group: " + trackCount + ")"
            );
        }

        v1.n0_2 override = new v1.n0_2(group, (int)trackIndex);

        exoPlayer.Z();
        androidx.media3.common.b_2 currentVideoFormat = exoPlayer.videoFormat;
        androidx.media3.common.b_2 targetVideoFormat = group.d[(int)trackIndex];

        // Same dimensions: apply the override directly.
        if(currentVideoFormat != null && currentVideoFormat.u ==targetVideoFormat.u && currentVideoFormat.v== targetVideoFormat.v){
            y2.j_2 parameters;
            // Parameters are read under trackSelector.c, and a fresh copy is built from them
            // rather than mutated.
            synchronized(trackSelector.c) {
                parameters =  trackSelector.f;
            }
            parameters.getClass();
            y2.i_2 builder = new y2.i_2(parameters);
            builder.d(override);
            trackSelector.h(new y2.j_2(builder));
        }else{
        // Dimensions change: disable video tracks first, then apply the override after a short delay.
        boolean wasPlaying = ((playback.AbstractPlayer)player).isPlaying();
        // Play state and position are captured before video is disabled, because the delayed task
        // receives them.
        long savedPositionMs = exoPlayer.y();

        y2.j_2 parameters;
        synchronized (trackSelector.c) {
            parameters = trackSelector.f; }
        parameters.getClass();
        y2.i_2 builder = new y2.i_2(parameters);
        Integer videoTrackType = 2;
        builder.v.add(videoTrackType);  // disables video tracks
        trackSelector.h(new y2.j_2(builder));

        // The override is not applied here. The task posted 150 ms later carries it along with the
        // saved position and play state.
        mainHandler.postDelayed(new PlayerTask(this, override, savedPositionMs, wasPlaying), 150L);
        }
    }

    public final void selectAudioTrack(long groupIndex, long trackIndex) {
        y2.q_2 trackSelector = this.trackSelector;
        if(trackSelector == null) {
            throw new IllegalStateException("Cannot select audio track: track selector is null");
        }

        v1.Tracks trackGroups = ((f2.f0_2)this.player).C();
        if (groupIndex < 0L || groupIndex >= trackGroups.groups.size()) {
            throw new IllegalArgumentException(
                "Cannot select audio track: groupIndex " + groupIndex + " is out of bounds (available groups: " +  trackGroups.groups.size() + ")"
            );
        }

        v1.TrackGroupInfo groupInfo = (v1.TrackGroupInfo) trackGroups.groups.get((int) groupIndex);
        v1.m0_2 group = groupInfo.b;
        int trackCount = groupInfo.a;

        if (group.c != 1) {
            throw new IllegalArgumentException(
                "Cannot select audio track: group at index " + groupIndex + " is not an audio track (type: " + groupInfo.b.c + ")"
            );
        }

        if (trackIndex < 0L || (int)trackIndex >= trackCount) {
            throw new IllegalArgumentException(
                "Cannot select audio track: trackIndex " + trackIndex + " is out of bounds (available tracks in group: " + trackCount + ")"
            );
        }

        v1.n0_2 override = new v1.n0_2(group, (int)trackIndex);
        y2.j_2 parameters;
        synchronized(trackSelector.c) {
                parameters = trackSelector.f;
        }
        parameters.getClass();
        y2.i_2 builder = new y2.i_2(parameters);
        builder.d(override);
        trackSelector.h(new y2.j_2(builder));
    }

    public final void setVolume(double volume) {
        // Clamped to the range 0 to 1, so 1.7 becomes 1.0 and -0.2 becomes 0.0.
        float clampedVolume = (float)Math.max(0.0, Math.min(1.0, volume));
        f2.f0_2 player = (f2.f0_2)this.player;
        player.Z();
        float finalVolume = y1.f0_2.i(clampedVolume, 0f, 1f);
        // An unchanged volume returns without messaging or notifying listeners.
        if(player.Q0 == finalVolume){
            return;
        }
        player.Q0= finalVolume;
        player.e0.Z.a(32, finalVolume).b();
        player.listeners.sendEvent(22, new f2.t_2(finalVolume));
    }

    public final void setRepeatOne(boolean looping) {
        // Only two modes are used: 2 when looping and 0 otherwise.
        int repeatMode = looping ? 2 : 0;
        f2.f0_2 player = (f2.f0_2)this.player;
        y1.n_2 listeners = player.listeners;
        player.Z();
        // Messages and listener events are sent only when the mode actually changes.
        if(player.A0 != repeatMode){
            player.A0=repeatMode;
            y1.d0_2 internalHandler = player.e0.Z;
            internalHandler.getClass();
            y1.c0_2 message = y1.d0_2.b();
            message.a = internalHandler.a.obtainMessage(11, repeatMode, 0);
            message.b();
            listeners.c(8, new f2.u_2(repeatMode, 0));
            player.V();
            listeners.b();
        }
    }

    public final void logRelease(long startTimeMs, String stage, boolean completed) {
        long elapsedMs = SystemClock.elapsedRealtime() - startTimeMs;
        Object[] args = {stage, this.playerId, elapsedMs, completed};
        Log.i("LumoVideoRelease", String.format(Locale.US, "stage=%s player_id=%d elapsed_ms=%d completed=%s", args));
    }

    public final void notifySurfaceChange(String reason) {
        // The listener below still runs when nothing is logged.
        if (this.playerId >= 0L) {
            Object[] args = {reason, this.playerId, this.surfaceState.epoch};
            Log.i("LumoVideoSurface", String.format(Locale.US, "stage=%s player_id=%d epoch=%d", args));
        }
        SurfaceListener listener = this.surfaceChangeListener;
        if (listener != null) {
            listener.run();
        }
    }

    /** Hands the bound surface to the player again, for a surface that shows no frame while playing. */
    public final void rebindSurface() {
        Surface surface = this.surfaceState.surface;
        if (surface != null) {
            f2.f0_2 player = (f2.f0_2) this.player;
            player.T(null);
            player.T(surface);
        }
    }

    public abstract PlaybackStateListener createRenderer(f2.o_2 player, TextureRegistry.SurfaceProducer producer);
}
