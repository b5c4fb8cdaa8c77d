/*
 * Wraps one media player per video: it builds the player with the provider's load control, track
 * selector and media source factory, and exposes surface binding, track lists and selection,
 * speed, volume, repeat mode and diagnostics. Surface changes flow through attachSurface into
 * updateSurface, which raises surfaceState.epoch, clears the rendered flag, notifies the surface
 * listener and reschedules progressTask on the main-thread handler. progressTask is queued only
 * while playback should be showing frames but none has been rendered since the last bind, and
 * rebindSurface hands the bound surface to the player again. State reports and first-frame metrics
 * collect into the diagnostics payload and eventMetrics, timed from creationTimeMs. Subclasses
 * supply the playback state listener through createRenderer, which the constructor calls.
 */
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

import l8.Assertions;
import l8.StateAssertions;

import player.engine.PlayerImpl;
import surface.SurfaceListener;

public abstract class BasePlayer
  implements PlayerConstants
{
    public final PlayerImpl player;
    public final j1.ConnectivityHelper sourceConfig;
    public final PlayerSnapshot request;
    public final TextureRegistry.SurfaceProducer surfaceProducer;
    public final y2.DefaultTrackSelector trackSelector;
    /**
     * Handler on the main looper. Delayed surface binds, progressTask and the delayed video
     * override are all posted here, so they run on the main thread and can be withdrawn with
     * removeCallbacks.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Once true, attachSurface ignores every call and shouldUpdateProgress returns false. Without
     * a surface producer, getSurfaceState also reports rendered as false.
     */
    public boolean released = false;
    public boolean isPrepared;
    public boolean isBuffering;
    public Thread playbackThread;
    public boolean playWhenReady;
    public boolean isEnded;
    public PlaybackStateListener renderer;

    public SurfaceBinding binding;
    /**
     * Stays -1 until assigned elsewhere. notifySurfaceChange logs only for non-negative ids, while
     * logRelease logs whatever value it holds.
     */
    public long playerId = -1L;
    /**
     * Set by handleFirstFrame and never cleared here. It gates the one-time first_frame cache log
     * and feeds both reportState and getSurfaceState.
     */
    public boolean firstFrameRendered = false;
    /**
     * elapsedRealtime at construction, the base for elapsed_ms, native_first_frame_ms and the
     * first_*_ms report fields.
     */
    public final long creationTimeMs;
    /**
     * Every key except native_initial_position_ms is written with putIfAbsent, so the first-frame
     * values keep their first measurement.
     */
    public final HashMap eventMetrics = new HashMap();
    public AtomicLong sequence = new AtomicLong();
    public final io.flutter.view.PlayerDiagnostics diagnostics = new io.flutter.view.PlayerDiagnostics();
    public final a1.BufferProgressTask bufferingTask = new a1.BufferProgressTask(18, this);

    /**
     * Bookkeeping for the current surface. epoch grows by one on every updateSurface and rendered
     * is reset there, while lastSurface and lostAtMs drive the rebind delay in attachSurface.
     */
    public final RenderState surfaceState = new RenderState();
    /**
     * Holds the position baseline and retry count written by scheduleProgressUpdate. Its active
     * flag is one of the gates in shouldUpdateProgress.
     */
    public final RebindState progressState = new RebindState();
    public SurfaceListener surfaceChangeListener;
    /**
     * Posted 1100 ms after scheduleProgressUpdate and removed at the start of every call to it, so
     * that method never leaves more than one copy queued.
     */
    public final MessageRunnable progressTask = new MessageRunnable(4, this);
    /** The player position, the clock the rebind check (MessageRunnable 4) measures progress by. */
    public final mediautil.Clock clock = () -> BasePlayer.this.player.getCurrentPosition();
    /** Set once the rebind check has asked for the surface to be bound again. */
    public boolean rebindRequested;
    /**
     * The one delayed bind queued by attachSurface. It is cancelled at the start of each
     * attachSurface call, so a newer call replaces it.
     */
    public PlayerTask pendingSurfaceTask;
    public Runnable releaseTask;
    /**
     * When set, handleFirstFrame calls it with creationTimeMs and true.
     */
    public k4.w_2 firstFrameListener;
    public app.concurrent.ExecutorPool dataSourceFactory;
    /**
     * When null, logCacheStage logs nothing; otherwise its read and written counters go into the
     * log line.
     */
    public k4.w_2 byteCounters;

    /**
     * The order matters. The three factories go on the builder before buildCalled is set, the
     * player is built, and only then are media, listeners and audio attributes applied, with
     * prepare() called last.
     */
    public BasePlayer(j1.ConnectivityHelper connectivityHelper, v1.MediaItem mediaItem, PlayerSnapshot request, TextureRegistry.SurfaceProducer producer, platformview.PlayerProvider provider) {
        // -1 means no surface loss is recorded. attachSurface re-binds or delays the last surface
        // only when lostAtMs is zero or more.
        this.surfaceState.lostAtMs = -1L;
        this.sourceConfig = connectivityHelper;
        this.request = request;
        this.surfaceProducer = producer;
        f2.PlayerBuilder builder = new f2.PlayerBuilder(provider.context);
        f2.LoadControl loadControl = Assertions.checkNotNull(provider.loadControl);
        // Each supplier is assigned only while buildCalled is still false, and checkState throws
        // IllegalStateException otherwise. This keeps every supplier in place before the flag is
        // raised and the player is built.
        StateAssertions.checkState(!builder.buildCalled);
        builder.loadControlSupplier = new f2.ComponentSupplier(0, loadControl);
        y2.DefaultTrackSelector trackSelector = new y2.DefaultTrackSelector(provider.context);
        StateAssertions.checkState(!builder.buildCalled);
        builder.trackSelectorSupplier = new f2.ComponentSupplier(1, trackSelector);
        // The media source factory is made by provider.source with the same context that the
        // builder received.
        v2.MediaSourceFactory mediaSourceFactory = provider.source.createSourceFactory(provider.context);
        StateAssertions.checkState(!builder.buildCalled);
        builder.mediaSourceFactorySupplier = new f2.ComponentSupplier(2, mediaSourceFactory);
        StateAssertions.checkState(!builder.buildCalled);
        builder.buildCalled = true;
        this.player = new PlayerImpl(builder);
        this.player.checkThread();
        // The selector is kept only when it is a DefaultTrackSelector. Otherwise it is null and
        // both select methods throw IllegalStateException.
        y2.TrackSelector playerTrackSelector = this.player.trackSelector;
        if (playerTrackSelector instanceof y2.DefaultTrackSelector) {
            this.player.checkThread();
            this.trackSelector = (y2.DefaultTrackSelector)playerTrackSelector;
        } else {
            this.trackSelector = null;
        }
        this.creationTimeMs = SystemClock.elapsedRealtime();
        // The metrics listener goes on the analytics collector's listeners, not on the player
        // listener set used further down.
        PlaybackMetricsListener metricsListener = new PlaybackMetricsListener(this, producer);
        player.events.AnalyticsCollector analytics = this.player.analyticsCollector;
        analytics.listeners.add(metricsListener);
        // A timestamp of 0 or less passes start index -1, Long.MIN_VALUE + 1 as the position and
        // true as the last argument. A positive one, say 30000, starts item 0 at 30000 with false
        // and stores 30000 under native_initial_position_ms.
        if (request.timestamp <= 0L) {
            t8.ImmutableList mediaItems = t8.ImmutableList.of(mediaItem);
            this.player.checkThread();
            ArrayList mediaSources = this.player.createMediaSources(mediaItems);
            this.player.checkThread();
            this.player.setMediaSources(mediaSources, -1, -9223372036854775807L, true);
        } else {
            t8.ImmutableList mediaItems = t8.ImmutableList.of(mediaItem);
            this.player.checkThread();
            ArrayList mediaSources = this.player.createMediaSources(mediaItems);
            this.player.checkThread();
            this.player.setMediaSources(mediaSources, 0, request.timestamp, false);
            this.eventMetrics.put("native_initial_position_ms", request.timestamp);
        }
        // The renderer is added to player.listeners before PlayerStateListener, so it comes first
        // in that set.
        PlaybackStateListener playbackStateListener = this.createRenderer(this.player, producer);
        this.renderer = playbackStateListener;
        y1.ListenerSet listeners = this.player.listeners;
        listeners.add(playbackStateListener);

        listeners.add(new PlayerStateListener(this, producer));
        // Evaluates to 1 when request.enabled is false and to 0 when it is true. It travels as the
        // first int argument of message 31 below.
        int audioFocusFlag = (request.enabled ? 1 : 0) ^ 1;
        v1.AudioAttributes audioAttributes = new v1.AudioAttributes(3);
        this.player.checkThread();
        // The whole attribute update is skipped while player.released is set. Otherwise attributes
        // are pushed and listeners notified only when they differ from player.audioAttributes.
        if(!this.player.released){
            if(!Objects.equals(this.player.audioAttributes, audioAttributes)){
                this.player.audioAttributes=audioAttributes;
                this.player.sendRendererMessage(1, 3, audioAttributes);
                listeners.queueEvent(20, new a0.IndexedValueEvent(6, audioAttributes));
            }
            v1.AudioAttributes currentAttributes = this.player.audioAttributes;
            y1.SystemHandlerWrapper internalHandler = this.player.internalPlayer.handler;
            y1.SystemMessage message = y1.SystemHandlerWrapper.obtainSystemMessage();
            // Message 31 goes out whenever the player is not released, even when the attributes
            // were unchanged. It carries the flag and whatever attributes the player now holds.
            message.message = internalHandler.handler.obtainMessage(31, audioFocusFlag, 0, currentAttributes);
            message.sendToTarget();
            // Delivers the attribute event queued above, if one was queued, after the internal
            // message has been sent.
            listeners.flushEvents();
        }
        this.player.prepare();
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    /**
     * Builds a fresh map on every call. With a surface producer, rendered is
     * surfaceState.rendered, which updateSurface resets on each bind. Without one, rendered is
     * firstFrameRendered and not released, so it stays true from the first frame until release.
     */
    public final HashMap getSurfaceState() {
        HashMap map = new HashMap();
        map.put("epoch", this.surfaceState.epoch);
        map.put("rendered", this.surfaceState.rendered);
        if (surfaceProducer == null) {
            map.put("rendered", firstFrameRendered && !released);
        }
        return map;
    }

    /**
     * Does nothing when no binding is held. Otherwise it detaches the diagnostics sink and drops
     * its queued reports, and clears the owner's surfaceChangeListener. It then removes both
     * channel handlers and calls PlayerApiSetup.setUp with null as its second argument for the
     * binding's suffix. Last, it forgets the binding.
     */
    public final void clearBinding() {
        SurfaceBinding binding = this.binding;
        if (binding != null) {
            BasePlayer owner = binding.owner;
            messaging.CallChannel diagnosticsChannel = binding.channel;
            streams.EventStream session = binding.session;
            messaging.Messenger messenger = binding.messenger;
            String tag = binding.suffix;
            io.flutter.view.PlayerDiagnostics eventSink = owner.diagnostics;
            eventSink.reportSink = null;
            eventSink.pendingReports.clear();
            owner.surfaceChangeListener = null;
            diagnosticsChannel.setHandler(null);
            session.setHandler(null);
            PlayerApiSetup.setUp(messenger, null, tag);
            this.binding = null;
        }
    }

    public final void setPlaybackSpeed(double value) {
        // The double is narrowed to float, so 1.5 stays 1.5, but a value with more precision than
        // a float holds is rounded.
        float playbackSpeed = (float)value;
        v1.PlaybackParameters playbackParameters = new v1.PlaybackParameters(playbackSpeed);
        PlayerImpl player = this.player;
        player.checkThread();
        // An equal speed returns before anything is sent, so neither the ack count nor the
        // playback info changes.
        if (player.playbackInfo.playbackParameters.equals(playbackParameters)) {
            return;
        }
        f2.PlaybackInfo playbackInfo = player.playbackInfo.copyWithPlaybackParameters(playbackParameters);
        // The pending-ack count rises by one before message 4 goes to the internal handler.
        // updatePlaybackInfo then applies the copied info at once.
        player.pendingOperationAcks++;
        player.internalPlayer.handler.obtainMessage(4, playbackParameters).sendToTarget();
        player.updatePlaybackInfo(playbackInfo, 0, false, 5, -9223372036854775807L, -1);
    }

    /**
     * Ignored after release, and any queued delayed bind is cancelled first. A null surface
     * detaches. A non-null surface is bound right away, unless it is the surface lost within the
     * same millisecond; in that case the bind waits on the main handler.
     */
    public final void attachSurface(Surface surface, boolean hasOutput) {
        if (!this.released) {
            if (this.pendingSurfaceTask != null) {
                this.mainHandler.removeCallbacks(this.pendingSurfaceTask);
                this.pendingSurfaceTask = null;
            }
            PlayerImpl player = this.player;
            RenderState surfaceState = this.surfaceState;
            if (surface == null) {
                Surface currentSurface = surfaceState.surface;
                boolean hadReadySurface = currentSurface != null;
                this.updateSurface(null, hasOutput, SystemClock.elapsedRealtime());
                player.setVideoSurface(null);
                player.checkThread();

                // The loss time is recorded only when a surface had been bound and the player's
                // current error cause is not a timeout whose operation is 3. updateSurface has
                // just reset lostAtMs to -1, so in that timeout case it stays -1.
                Throwable playerError = player.playbackInfo.playbackError;
                Throwable playerErrorCause = null;
                if(playerError != null){
                    playerErrorCause = playerError.getCause();
                }

                boolean surfaceNeedsRebinding = (playerErrorCause instanceof f2.ExoTimeoutException)
                    && ((f2.ExoTimeoutException)playerErrorCause).timeoutOperation == 3;
                if (hadReadySurface && !surfaceNeedsRebinding) {
                    surfaceState.lostAtMs = SystemClock.elapsedRealtime();
                }
                return;
            }

            // A non-null surface is acted on only when it differs from lastSurface or a loss time
            // is recorded. Re-attaching the same surface while lostAtMs is -1, as after the
            // timeout case above, does nothing.
            if (surface != surfaceState.lastSurface || surfaceState.lostAtMs >= 0L) {
                long delayMs = 0L;
                long now = SystemClock.elapsedRealtime();
                // Rebinding the surface that was just lost waits until 1 ms past the loss time.
                if (surface == surfaceState.lastSurface) {
                    // Example: lost at 5000 and re-attached at 5000 gives max(0, 5001 - 5000) = 1
                    // ms of delay. Re-attached at 5001 or later gives 0 and binds at once. A
                    // different surface never waits.
                    delayMs = Math.max(0L, surfaceState.lostAtMs + 1L - now);
                }
                if (delayMs > 0L) {
                    // The task captures the epoch at posting time together with the surface and
                    // flag. Any later updateSurface raises the epoch before the task runs.
                    long expectedGeneration = surfaceState.epoch;
                    this.pendingSurfaceTask = new PlayerTask(this, expectedGeneration, surface, hasOutput);
                    this.mainHandler.postDelayed(this.pendingSurfaceTask, delayMs);
                    return;
                }
                // updateSurface runs before the player receives the surface, so the epoch, the
                // rendered flag and the listener are updated and progressTask is rescheduled
                // first.
                this.updateSurface(surface, hasOutput, now);
                player.setVideoSurface(surface);
            }
        }
    }

    /**
     * Records a bind or a loss at time now. Going from a bound surface to null saves the old one
     * as lastSurface and clears lostAtMs, which attachSurface may then set. Every call, null to
     * null included, raises epoch, resets rendered, notifies and reschedules progressTask.
     */
    public final void updateSurface(Surface surface, boolean hasOutput, long now) {
        // isEnded is cleared only when the surface goes away with hasOutput set.
        if (hasOutput && surface == null) {
            this.isEnded = false;
        }
        RenderState surfaceState = this.surfaceState;
        Surface currentSurface = surfaceState.surface;
        if (currentSurface != null && surface == null) {
            surfaceState.lastSurface = currentSurface;
            surfaceState.lostAtMs = -1L;
        }
        surfaceState.surface = surface;
        surfaceState.boundAtMs = now;
        surfaceState.epoch++;
        surfaceState.rendered = false;
        this.notifySurfaceChange(surface == null ? "surface_lost" : "surface_bound");
        this.scheduleProgressUpdate();
    }

    public final void logCacheStage(String stage) {
        if (this.byteCounters == null) {
            return;
        }
        // The identity hash tells players apart in the log, and both byte counters are read at the
        // moment of logging.
        Object[] args = new Object[]{stage, System.identityHashCode(this), this.byteCounters.bytesRead.get(), this.byteCounters.bytesWritten.get()};
        Log.i("LumoPlaybackCache", String.format(Locale.US, "stage=%s player=%d read_bytes=%d written_bytes=%d", args));
    }

    /**
     * Refreshes the shared diagnostics payload with the player's current state and timings, then
     * reports it under the given stage name.
     */
    public final void reportState(String stage) {
        long durationBufferedMs;
        int state;
        long positionMs;
        long bufferedPositionMs;
        boolean isLoading;
        boolean isPlaying;
        boolean playWhenReady;
        long elapsedMs = SystemClock.elapsedRealtime() - this.creationTimeMs;
        PlayerImpl player = this.player;
        state = player.getPlaybackState();
        positionMs = player.getCurrentPosition();
        bufferedPositionMs = player.getBufferedPosition();
        durationBufferedMs = player.getTotalBufferedDuration();
        player.checkThread();
        isLoading = player.playbackInfo.isLoading;
        playWhenReady = player.getPlayWhenReady();
        isPlaying = player.isPlaying();
        boolean firstFrameRendered = this.firstFrameRendered;
        io.flutter.view.PlayerDiagnostics eventSink = this.diagnostics;
        HashMap payload = (HashMap)eventSink.payload;
        // States 2, 3 and 4 map to BUFFERING, READY and ENDED; 1 and any other value report IDLE.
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
        // first_frame_ms and first_ready_ms keep the elapsed time of the first report that saw
        // each condition. ready_reached starts false and, once set true, stays true, because
        // putIfAbsent never overwrites it.
        if (firstFrameRendered) {
            payload.putIfAbsent("first_frame_ms", elapsedMs);
        }
        if (state == 3) {
            payload.putIfAbsent("first_ready_ms", elapsedMs);
        }
        payload.putIfAbsent("ready_reached", Boolean.FALSE);
        if (state == 3) {
            payload.put("ready_reached", Boolean.TRUE);
        }
        // Buffer progress is reported only while buffering and at least 2000 ms after the last
        // such report. Example: with the last report at 3000, elapsed 4500 returns, and elapsed
        // 5000 reports and stores 5000. Other stages always report.
        if (stage.equals("video_buffer_progress")) {
            if (state != 2 || elapsedMs - eventSink.lastBufferProgressMs < 2000L) {
                return;
            }
            eventSink.lastBufferProgressMs = elapsedMs;
        }
        eventSink.report(stage);
    }

    /**
     * The cache log fires only on the first call, while firstFrameRendered is still false. Both
     * native_first_frame metrics keep their first values, so repeated calls only refresh the
     * report and call the listener again.
     */
    public static void handleFirstFrame(BasePlayer owner) {
        long creationTimeMs = owner.creationTimeMs;
        HashMap metrics = owner.eventMetrics;
        if (!owner.firstFrameRendered) {
            owner.logCacheStage("first_frame");
        }
        metrics.putIfAbsent("native_first_frame_ms", SystemClock.elapsedRealtime() - creationTimeMs);
        PlayerImpl player = owner.player;
        metrics.putIfAbsent("native_first_frame_buffered_ms", player.getTotalBufferedDuration());
        // The flag is set before reportState, so that report carries first_frame_rendered as true
        // and records first_frame_ms.
        owner.firstFrameRendered = true;
        owner.reportState("video_first_frame");
        k4.w_2 firstFrameListener = owner.firstFrameListener;
        if (firstFrameListener != null) {
            firstFrameListener.S(creationTimeMs, true);
        }
    }

    public final void scheduleProgressUpdate() {
        // The queued task is always removed first. It is reposted only if the conditions still
        // hold, with the current position and 2 retries stored as the baseline for that run.
        this.mainHandler.removeCallbacks(this.progressTask);
        if (this.shouldUpdateProgress()) {
            long positionMs = this.player.getCurrentPosition();
            this.progressState.timestamp = positionMs;
            this.progressState.retries = 2;
            this.mainHandler.postDelayed(this.progressTask, 1100L);
        }
    }

    /**
     * True only while not released, with playWhenReady set, not ended, progressState.active set
     * and a surface bound. No frame may have rendered since that bind, and the player must be
     * playing.
     */
    public final boolean shouldUpdateProgress() {
        if (this.released) {
            return false;
        } else if (!this.player.getPlayWhenReady()) {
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
            PlayerImpl player = this.player;
            return player.getPlayWhenReady() && player.isPlaying();
        }
    }

    public final AudioTrackList getAudioTracks() {
        // Lists every track in groups of type 1, in group order and then track order. groupIndex
        // counts all groups, so the pair can go straight to selectAudioTrack. A bitrate, sample
        // rate or channel count of -1 becomes null.
        ArrayList<AudioTrackInfo> tracks = new ArrayList<>();
        v1.Tracks groups = this.player.getCurrentTracks();
        for(int groupIndex=0; groupIndex<groups.groups.size(); groupIndex++){
            v1.TrackGroupInfo groupInfo = (v1.TrackGroupInfo) groups.groups.get(groupIndex);
            if(groupInfo.mediaTrackGroup.type==1){
                for(int trackIndex=0; trackIndex<(groupInfo.length); trackIndex++){
                    androidx.media3.common.Format format = groupInfo.mediaTrackGroup.formats[trackIndex];
                    boolean currentlySelected = groupInfo.trackSelected[trackIndex];
                    Long bitrate = optionalLong(format.bitrate);
                    Long sampleRate = optionalLong(format.sampleRate);
                    Long channelCount = optionalLong(format.channelCount);
                    String codec = format.codecs;
                    if(codec == null){
                        codec = null;
                    }
                    tracks.add(new AudioTrackInfo(groupIndex, trackIndex, format.label, format.language, currentlySelected, bitrate, sampleRate, channelCount, codec));
                }
            }
        }
        return new AudioTrackList(tracks);
    }

    public final VideoTrackList getVideoTracks() {
        // The same walk over type 2 groups, reporting width, height and frame rate. A frame rate
        // of -1.0 becomes null, and the index pair suits selectVideoTrack.
        ArrayList<VideoTrackInfo> tracks = new ArrayList<>();
        v1.Tracks groups = this.player.getCurrentTracks();
        for(int groupIndex=0; groupIndex<groups.groups.size(); groupIndex++){
            v1.TrackGroupInfo groupInfo = (v1.TrackGroupInfo) groups.groups.get(groupIndex);
            if(groupInfo.mediaTrackGroup.type==2){
                for(int trackIndex=0; trackIndex<(groupInfo.length); trackIndex++){
                    androidx.media3.common.Format format = groupInfo.mediaTrackGroup.formats[trackIndex];
                    boolean currentlySelected = groupInfo.trackSelected[trackIndex];
                    Long bitrate = optionalLong(format.bitrate);
                    Long width = optionalLong(format.width);
                    Long height = optionalLong(format.height);
                    Double frameRate = (format.frameRate != -1.0) ? (double) format.frameRate : null;
                    String codec = format.codecs;
                    if(codec == null){
                        codec = null;
                    }
                    tracks.add(new VideoTrackInfo(groupIndex, trackIndex, format.label, currentlySelected, bitrate,
                        width, height, frameRate, codec));
                }
            }
        }
        return new VideoTrackList(tracks);
    }

    /**
     * Maps -1 to null and any other int to its long value; for example, 48000 becomes 48000L.
     */
    public static Long optionalLong(int value) {
        if (value == -1) {
            return null;
        }
        return (long) value;
    }

    public final void selectVideoTrack(long groupIndex, long trackIndex) {
        // The checks run in order: selector present, group index within all groups, group of type
        // 2, then track index within that group. Each failure throws before any parameters change.
        PlayerImpl player = this.player;
        y2.DefaultTrackSelector trackSelector = this.trackSelector;

        if (trackSelector == null) {
            throw new IllegalStateException("Cannot select video track: track selector is null");
        }

        v1.Tracks trackGroups = player.getCurrentTracks();

        if (groupIndex < 0L || groupIndex >= trackGroups.groups.size()) {
            throw new IllegalArgumentException(
                "Cannot select video track: groupIndex " + groupIndex + " is out of bounds (available groups: " + trackGroups.groups.size() + ")"
            );
        }

        v1.TrackGroupInfo groupInfo = (v1.TrackGroupInfo) trackGroups.groups.get((int) groupIndex);
        v1.TrackGroup group = groupInfo.mediaTrackGroup;
        int trackCount = groupInfo.length;

        if (group.type != 2) {
            throw new IllegalArgumentException(
                "Cannot select video track: group at index " + groupIndex + " is not a video track (type: " + groupInfo.mediaTrackGroup.type + ")"
            );
        }

        if (trackIndex < 0L || (int)trackIndex >= trackCount) {
            throw new IllegalArgumentException(
                "Cannot select video track: trackIndex " + trackIndex + " is out of bounds (available tracks in group: " + trackCount + ")"
            );
        }

        v1.TrackSelectionOverride override = new v1.TrackSelectionOverride(group, (int)trackIndex);

        player.checkThread();
        // The path chosen depends on the video format the player reports now. With no format
        // known, the delayed path is taken.
        androidx.media3.common.Format currentVideoFormat = player.videoFormat;
        androidx.media3.common.Format targetVideoFormat = group.formats[(int)trackIndex];

        // Same dimensions: apply the override directly.
        if(currentVideoFormat != null && currentVideoFormat.width ==targetVideoFormat.width && currentVideoFormat.height== targetVideoFormat.height){
            y2.TrackSelectionParameters parameters;
            // Parameters are read under trackSelector.lock, and a fresh copy is built from them
            // rather than mutated.
            synchronized(trackSelector.lock) {
                parameters =  trackSelector.currentParameters;
            }
            Objects.requireNonNull(parameters);
            y2.ParametersBuilder builder = new y2.ParametersBuilder(parameters);
            builder.addOverride(override);
            trackSelector.setParameters(new y2.TrackSelectionParameters(builder));
        }else{
        // Dimensions change: disable video tracks first, then apply the override after a short delay.
        boolean wasPlaying = player.isPlaying();
        // Example: going from 1920x1080 to 1280x720 takes this path. The playing state and
        // position are saved now, type 2 joins the disabled types, and a task holding the override
        // and the saved values is posted 150 ms later.
        long savedPositionMs = player.getCurrentPosition();

        y2.TrackSelectionParameters parameters;
        synchronized (trackSelector.lock) {
            parameters = trackSelector.currentParameters; }
        Objects.requireNonNull(parameters);
        y2.ParametersBuilder builder = new y2.ParametersBuilder(parameters);
        Integer videoTrackType = 2;
        builder.disabledTrackTypes.add(videoTrackType);  // disables video tracks
        trackSelector.setParameters(new y2.TrackSelectionParameters(builder));

        mainHandler.postDelayed(new PlayerTask(this, override, savedPositionMs, wasPlaying), 150L);
        }
    }

    public final void selectAudioTrack(long groupIndex, long trackIndex) {
        // Validates the same way as selectVideoTrack, but for type 1 groups. It then adds the
        // override to a copy of the current parameters in one step, with no disabling and no
        // delay.
        y2.DefaultTrackSelector trackSelector = this.trackSelector;
        if(trackSelector == null) {
            throw new IllegalStateException("Cannot select audio track: track selector is null");
        }

        v1.Tracks trackGroups = this.player.getCurrentTracks();
        if (groupIndex < 0L || groupIndex >= trackGroups.groups.size()) {
            throw new IllegalArgumentException(
                "Cannot select audio track: groupIndex " + groupIndex + " is out of bounds (available groups: " +  trackGroups.groups.size() + ")"
            );
        }

        v1.TrackGroupInfo groupInfo = (v1.TrackGroupInfo) trackGroups.groups.get((int) groupIndex);
        v1.TrackGroup group = groupInfo.mediaTrackGroup;
        int trackCount = groupInfo.length;

        if (group.type != 1) {
            throw new IllegalArgumentException(
                "Cannot select audio track: group at index " + groupIndex + " is not an audio track (type: " + groupInfo.mediaTrackGroup.type + ")"
            );
        }

        if (trackIndex < 0L || (int)trackIndex >= trackCount) {
            throw new IllegalArgumentException(
                "Cannot select audio track: trackIndex " + trackIndex + " is out of bounds (available tracks in group: " + trackCount + ")"
            );
        }

        v1.TrackSelectionOverride override = new v1.TrackSelectionOverride(group, (int)trackIndex);
        y2.TrackSelectionParameters parameters;
        synchronized(trackSelector.lock) {
                parameters = trackSelector.currentParameters;
        }
        Objects.requireNonNull(parameters);
        y2.ParametersBuilder builder = new y2.ParametersBuilder(parameters);
        builder.addOverride(override);
        trackSelector.setParameters(new y2.TrackSelectionParameters(builder));
    }

    public final void setVolume(double volume) {
        // Clamped to 0 through 1 before narrowing, so 1.7 becomes 1.0 and -0.2 becomes 0.0. An
        // unchanged volume returns with no message and no event.
        float clampedVolume = (float)Math.max(0.0, Math.min(1.0, volume));
        PlayerImpl player = this.player;
        player.checkThread();
        float finalVolume = y1.Util.constrainValue(clampedVolume, 0f, 1f);
        if(player.volume == finalVolume){
            return;
        }
        player.volume= finalVolume;
        // Message 32 carries the new volume to the internal player. Event 22 is sent to listeners
        // at once rather than queued.
        player.internalPlayer.handler.obtainMessage(32, finalVolume).sendToTarget();
        player.listeners.sendEvent(22, new f2.VolumeChangedEvent(finalVolume));
    }

    public final void setRepeatOne(boolean looping) {
        // true sets repeat mode 2 and false sets 0.
        int repeatMode = looping ? 2 : 0;
        PlayerImpl player = this.player;
        y1.ListenerSet listeners = player.listeners;
        player.checkThread();
        // Nothing is sent when the mode is unchanged. Otherwise message 11 goes out, event 8 is
        // queued, refreshIsPlaying runs, and flushEvents delivers the queue.
        if(player.repeatMode != repeatMode){
            player.repeatMode=repeatMode;
            y1.SystemHandlerWrapper internalHandler = player.internalPlayer.handler;
            y1.SystemMessage message = y1.SystemHandlerWrapper.obtainSystemMessage();
            message.message = internalHandler.handler.obtainMessage(11, repeatMode, 0);
            message.sendToTarget();
            listeners.queueEvent(8, new f2.RepeatModeChangedEvent(repeatMode, 0));
            player.refreshIsPlaying();
            listeners.flushEvents();
        }
    }

    public final void logRelease(long startTimeMs, String stage, boolean completed) {
        // elapsed_ms is measured against the elapsedRealtime clock, so startTimeMs has to come
        // from that same clock.
        long elapsedMs = SystemClock.elapsedRealtime() - startTimeMs;
        Object[] args = {stage, this.playerId, elapsedMs, completed};
        Log.i("LumoVideoRelease", String.format(Locale.US, "stage=%s player_id=%d elapsed_ms=%d completed=%s", args));
    }

    public final void notifySurfaceChange(String reason) {
        // The log line is skipped while playerId is negative, but the listener runs either way
        // whenever one is set.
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
        // The surface is read from surfaceState, so nothing happens when none is bound or when
        // updateSurface(null) has cleared it. surfaceState itself is left alone, so epoch and
        // rendered are not reset.
        Surface surface = this.surfaceState.surface;
        if (surface != null) {
            PlayerImpl player = this.player;
            player.setVideoSurface(null);
            player.setVideoSurface(surface);
        }
    }

    /**
     * Called once from the BasePlayer constructor, so it runs before a subclass's own field
     * initializers and constructor body. Its result becomes renderer.
     */
    public abstract PlaybackStateListener createRenderer(PlayerImpl player, TextureRegistry.SurfaceProducer producer);
}
