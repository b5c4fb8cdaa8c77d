/*
 * Manages video players for a Flutter engine. Attaching stores the context, messenger, two asset
 * config holders and renderer, then registers the API handler, cache preloader, trial manifest
 * channel, release channel and a platform view factory. createPlayer and createTexturePlayer build
 * a media source, derive per-player options from baseOptions and request headers, wire data-source
 * counters, and registerPlayer sets up per-player channels before storing the player under a fresh
 * id. disposePlayer tears a player down in resumable stages and throws while decoder release is
 * pending; releaseAll disposes every player and, on detach, schedules retries for failures.
 */
package app.bridge2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.util.LongSparseArray;

import concurrent.ExecutorHolder;
import j1.ConnectivityHelper;
import injection.ServiceLocator;
import io.flutter.view.TextureRegistry;
import config.PlayerConfig;
import media.MediaSourceSpec;
import messaging.CallChannel;
import messaging.Messenger;
import platformview.PlatformViewPlayer;
import platformview.PlayerProvider;
import platformview.PlayerViewFactory;
import app.playback.ReleaseRetryTask;
import plugins.EnginePlugin;
import plugins.PluginBinding;
import streams.EventStream;
import app.network.MultiHolder;
import texture.TexturePlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

public class VideoPlayerPlugin implements EnginePlugin, VideoPlayerApi {
    /**
     * Live players by id; an entry is added only at the end of registerPlayer and removed only at
     * the end of disposePlayer.
     */
    public final LongSparseArray<BasePlayer> players = new LongSparseArray<>();
    /**
     * Main-thread handler that carries delayed release retries; its queue is cleared on attach and
     * on detach.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Five-slot holder filled on attach and set to null on detach, after which player creation
     * throws when it reads a slot.
     */
    public MultiHolder binding;
    public CallChannel releaseChannel;
    /**
     * Template handed to the PlayerSnapshot constructor for each new player; setMixWithOthers
     * writes its enabled flag.
     */
    public final PlayerSnapshot baseOptions = new PlayerSnapshot();
    public VideoCacheManager preloadManager;
    public MultiHolder trialComponents;
    /**
     * Starts at 1 and only grows, which lets disposePlayer tell an id already disposed (below this
     * value) from one never issued.
     */
    public long nextPlayerId = 1;
    public static MediaSourceSpec buildSource(PlayerCreationOptions data) {
        String url = data.uri;
        if (url.startsWith("asset:")) {
            if (!url.startsWith("asset:///")) {
                throw new IllegalArgumentException("assetUrl must start with 'asset:///'");
            }
            return new MediaSourceProvider(url, 0);
        }
        if (url.startsWith("rtsp:")) {
            if (!url.startsWith("rtsp://")) {
                throw new IllegalArgumentException("rtspUrl must start with 'rtsp://'");
            }
            return new MediaSourceProvider(url, 1);
        }
        // A null hint or a value other than SS, DASH or HLS leaves the type UNKNOWN.
        StreamType streamType = StreamType.UNKNOWN;
        PlayerType format = data.formatHint;
        if (format != null) {
            switch (format) {
                case SS:
                    streamType = StreamType.SMOOTH;
                    break;
                case DASH:
                    streamType = StreamType.DYNAMIC_ADAPTIVE;
                    break;
                case HLS:
                    streamType = StreamType.HTTP_LIVE;
                    break;
            }
        }
        Map headers = data.httpHeaders;
        // The headers go in as a new HashMap, so later changes to the caller's map do not reach
        // the source.
        return new PlaybackSourceFactory(url, streamType, new HashMap<>(headers), data.userAgent);
    }

    /**
     * Without a package the name is resolved as given; with one, through the fourth slot as
     * packages/<package>/<name> joined with the platform separator, e.g. packages/foo/a.mp4.
     */
    public final String resolveCachePath(String assetName, String assetPackage) {
        if (assetPackage == null) {
            return ((ConfigHolder) this.binding.third).config.resolveKey(assetName);
        }
        return ((ConfigHolder) this.binding.fourth).config.resolveKey("packages" + File.separator + assetPackage + File.separator + assetName);
    }

    /**
     * Sets up the player's channels, whose names end in its id (for example
     * "rallerex/video_diagnostics/3"), and only then puts it in players, so disposePlayer never
     * sees a half-wired player.
     */
    public final void registerPlayer(BasePlayer player, long playerId) {
        player.playerId = playerId;
        Messenger messenger = (Messenger) this.binding.second;
        String playerIdStr = Long.toString(playerId);
        // This channel name carries no id; the forwarder is built with the id instead, so one name
        // serves every player.
        CallChannel codecChannel = new CallChannel(messenger, "rallerex/video_codec_diagnostics");
        io.flutter.view.PlayerDiagnostics eventSink = player.diagnostics;
        DeviceInfoConsumer forwarder = new DeviceInfoConsumer(playerId, codecChannel);
        eventSink.reportSink = forwarder;
        ArrayList pending = eventSink.pendingReports;
        // Size is read once, so the loop forwards exactly the reports queued at this point.
        int size = pending.size();
        int i = 0;
        // Hand the diagnostics queued before registration to the forwarder.
        while (i < size) {
            Object obj = pending.get(i);
            i++;
            forwarder.accept((Map) obj);
        }
        // Clearing after the loop keeps those reports from being forwarded a second time.
        pending.clear();
        CallChannel diagnosticsChannel = new CallChannel(messenger, unnamed.StringHelpers.concatNumber("rallerex/video_diagnostics/", playerId));
        diagnosticsChannel.setHandler(new IndexedCallback(4, player));
        PlayerApiSetup.setUp(messenger, player, playerIdStr);
        EventStream firstFrameChannel = new EventStream(messenger, unnamed.StringHelpers.concatNumber("rallerex/video_first_frame/", playerId));
        firstFrameChannel.setHandler(new DataAdapter(1, player));
        // Keeps both per-player channels, the messenger and the id string together on the player
        // for later teardown.
        player.binding = new SurfaceBinding(player, diagnosticsChannel, firstFrameChannel, messenger, playerIdStr);

        this.players.put(playerId, player);
    }

    public final long createPlayer(PlayerCreationOptions data) {
        MediaSourceSpec mediaSource = buildSource(data);
        // Post-increment: the first player gets 1 and nextPlayerId becomes 2; an id taken here
        // stays used even if construction below throws, and disposing it later just returns.
        long playerId = this.nextPlayerId++;
        String playerIdStr = Long.toString(playerId);
        PlayerSnapshot playerOptions = new PlayerSnapshot(this.baseOptions);
        playerOptions.sizeBytes = data.sizeBytes;
        // Standby is on only for the exact value "1"; an absent header or "true" leaves it off,
        // and this is the closed flag StandbyLoadControl checks.
        playerOptions.closed = "1".equals(data.httpHeaders.get("X-Rallerex-Standby"));
        long startPositionMs = 0L;
        try {
            // A missing header counts as "0"; negatives clamp to 0 and unparsable text keeps 0,
            // e.g. "-500" and "abc" both give 0.
            startPositionMs = Math.max(0L, Long.parseLong((String) ((Map) data.httpHeaders).getOrDefault("X-Rallerex-Start-Position-Ms", "0")));
        } catch (NumberFormatException ignored) {
        }
        playerOptions.timestamp = startPositionMs;
        MultiHolder holder = this.binding;
        Context context = (Context) holder.first;
        ConnectivityHelper helper = ConnectivityHelper.create((Messenger) holder.second, playerIdStr);
        // No surface producer here (null), and the provider gets 0 where createTexturePlayer
        // passes 1.
        PlatformViewPlayer player = new PlatformViewPlayer(helper, mediaSource.toMediaItem(), playerOptions, null, new PlayerProvider(context, playerOptions, mediaSource, 0));
        // Only network sources, i.e. URIs that are neither asset nor RTSP, supply the transfer
        // counter, release task, listener and connection pool.
        if (mediaSource instanceof PlaybackSourceFactory) {
            PlaybackSourceFactory dataSource = (PlaybackSourceFactory) mediaSource;
            player.frameCounter = dataSource.bytesTransferred;
            // disposePlayer runs this task once, after the engine is released, and then clears it.
            player.releaseTask = new MessageRunnable(5, dataSource);
            player.firstFrameListener = dataSource.lruCache;
            player.dataSourceFactory = dataSource.connectionPool;
            HttpCacheKeys diskCache = dataSource.diskCache;
            if (diskCache != null) {
                player.byteCounters = diskCache.uriKeyCache;
            }
        }
        // Registering last means a player appears in players only once fully wired.
        registerPlayer(player, playerId);
        return playerId;
    }

    public final TexturePlayerIds createTexturePlayer(PlayerCreationOptions data) {
        MediaSourceSpec mediaSource = buildSource(data);
        long playerId = this.nextPlayerId++;
        String playerIdStr = Long.toString(playerId);
        io.flutter.embedding.engine.renderer.FlutterRenderer registry = (io.flutter.embedding.engine.renderer.FlutterRenderer) this.binding.fifth;
        TextureRegistry.SurfaceProducer surfaceProducer = registry.createSurfaceProducer(io.flutter.view.SurfaceLifecycle.manual);
        PlayerSnapshot playerOptions = new PlayerSnapshot(this.baseOptions);
        playerOptions.sizeBytes = data.sizeBytes;
        playerOptions.closed = "1".equals(data.httpHeaders.get("X-Rallerex-Standby"));
        long startPositionMs = 0L;
        try {
            startPositionMs = Math.max(0L, Long.parseLong((String) ((Map) data.httpHeaders).getOrDefault("X-Rallerex-Start-Position-Ms", "0")));
        } catch (NumberFormatException ignored) {
        }
        playerOptions.timestamp = startPositionMs;
        MultiHolder holder = this.binding;
        Context context = (Context) holder.first;
        ConnectivityHelper helper = ConnectivityHelper.create((Messenger) holder.second, playerIdStr);
        TexturePlayer player = new TexturePlayer(helper, mediaSource.toMediaItem(), playerOptions, surfaceProducer, new PlayerProvider(context, playerOptions, mediaSource, 1));
        // The player receives the producer's surface callbacks and is then given the current
        // surface straight away.
        surfaceProducer.setCallback(player);
        player.attachSurface(surfaceProducer.getSurface(), true);
        if (mediaSource instanceof PlaybackSourceFactory) {
            PlaybackSourceFactory dataSource = (PlaybackSourceFactory) mediaSource;
            player.frameCounter = dataSource.bytesTransferred;
            player.releaseTask = new MessageRunnable(5, dataSource);
            player.firstFrameListener = dataSource.lruCache;
            player.dataSourceFactory = dataSource.connectionPool;
            HttpCacheKeys diskCache = dataSource.diskCache;
            if (diskCache != null) {
                player.byteCounters = diskCache.uriKeyCache;
            }
        }
        registerPlayer(player, playerId);
        // The texture id comes from the same producer the player draws into.
        return new TexturePlayerIds(playerId, surfaceProducer.id());
    }

    /**
     * Stages are guarded by flags set as each one finishes: one-time shutdown by released, engine
     * release by isBuffering, then an acknowledgment check on isPrepared. A call that throws at
     * that check can be repeated later and resumes where it stopped.
     */
    public final void disposePlayer(long playerId) {
        LongSparseArray<BasePlayer> players = this.players;
        BasePlayer player = players.get(playerId);
        // Ids handed out earlier whose player is gone were already disposed.
        if (player == null && playerId > 0 && playerId < this.nextPlayerId) {
            return;
        }
        player = players.get(playerId);
        if (player == null) {
            String errorMessage = "No player found with playerId <" + playerId + ">";
            // Reached only for ids never handed out, such as 0, negatives or ids at or above
            // nextPlayerId.
            if (players.size() == 0) {
                errorMessage = unnamed.StringHelpers.concat(errorMessage, " and no active players created by the plugin.");
            }
            throw new IllegalStateException(errorMessage);
        }
        long startTimeMs = player.creationTimeMs;
        HashMap startMetrics = player.eventMetrics;
        boolean closed = player.released;
        boolean hadException = true;
        // Runs once: released is set below, so a retry after a pending-release throw skips
        // reporting and surface teardown.
        if (!closed) {
            player.reportState("video_dispose_snapshot");
            // Startup metrics are logged only when the player never reached native ready or never
            // rendered a first frame.
            if (!startMetrics.containsKey("native_ready_ms") || !player.firstFrameRendered) {
                HashMap disposeMetrics = new HashMap(startMetrics);
                // Time since creation, e.g. created at 10000 ms and disposed at 12500 ms logs
                // 2500.
                disposeMetrics.put("native_dispose_ms", SystemClock.elapsedRealtime() - startTimeMs);
                disposeMetrics.put("native_buffered_ms", player.player.bufferedMs());
                k4.w_2 listener = player.firstFrameListener;
                if (listener != null) {
                    disposeMetrics.putAll(listener.S(startTimeMs, false));
                }
                for (Map.Entry entry : (Set<Map.Entry>) disposeMetrics.entrySet()) {
                    StringBuilder sb = new StringBuilder();
                    // Each metric gets its own line tagged with the player's identity hash, so
                    // lines from different players can be told apart.
                    sb.append("player=").append(System.identityHashCode(player)).append(" ").append((String) entry.getKey()).append("=").append(entry.getValue());
                    Log.i("AcmePlaybackStartup", sb.toString());
                }
            }
            player.logCacheStage("dispose");
            player.released = true;
            // Dropping queued main-thread work and the pending surface task before detaching the
            // surface stops them from running against a released player.
            player.mainHandler.removeCallbacksAndMessages(null);
            player.pendingSurfaceTask = null;
            player.updateSurface(null, false, SystemClock.elapsedRealtime());
            PlaybackStateListener stateListener = player.renderer;
            if (stateListener != null) {
                // Stops the buffering check: clears its flag and removes its queued callback
                // before dropping the listener.
                stateListener.waitingForReady = false;
                stateListener.mainHandler.removeCallbacks(stateListener.checkIfStillBuffering);
                player.renderer = null;
            }
        }
        // isBuffering is set only after releaseEngine returns, so a release that throws is tried
        // again on the next call.
        if (!player.isBuffering) {
            long releaseStartMs = SystemClock.elapsedRealtime();
            Trace.beginSection("AcmeExoRelease");
            try {
                // The playback thread is captured before release so the check below can see
                // whether it has exited.
                Looper looper = player.player.internalPlayer.playbackLooper;
                player.playbackThread = looper == null ? null : looper.getThread();
                player.player.releaseEngine();
                player.isBuffering = true;
            } finally {
                Trace.endSection();
                // Logged even when release throws; the last argument is true only when release
                // finished and isPrepared is clear.
                player.logRelease(releaseStartMs, "exo_player", player.isBuffering && !player.isPrepared);
            }
        }
        // hadException ends true only while isPrepared is still set.
        if (!player.isPrepared) {
            hadException = false;
        }
        if (hadException) {
            Thread thread = player.playbackThread;
            // A dead playback thread counts as a late acknowledgment and disposal goes on; a live
            // or null thread makes the call throw and leaves the player registered.
            if (thread != null && !thread.isAlive()) {
                player.isPrepared = false;
                player.logRelease(SystemClock.elapsedRealtime(), "exo_player_late_ack", true);
            } else {
                throw new IllegalStateException("Video decoder release is still pending.");
            }
        }
        player.onDetached();
        Runnable task = player.releaseTask;
        if (task != null) {
            task.run();
            player.releaseTask = null;
        }
        player.clearBinding();
        // Removing last means a failure in any earlier step leaves the id in players, where
        // releaseAll or a retry can find it again.
        players.remove(playerId);
    }

    /**
     * With fromActivity true each player whose disposal throws has its channels cleared and a
     * retry posted 750 ms later; from initialize, failures are only logged and the player stays.
     */
    public final void releaseAll(boolean fromActivity) {
        int i = 0;
        // A disposed player leaves the array, so the index only moves on after a failure.
        while (i < this.players.size()) {
            long id = this.players.keyAt(i);
            BasePlayer player = this.players.valueAt(i);
            try {
                disposePlayer(id);
            } catch (RuntimeException e) {
                // E.g. players 1, 2, 3 with 2 pending: 1 is removed (index stays 0), 2 fails
                // (index 1), 3 is removed, leaving only 2.
                i++;
                StringBuilder sb = new StringBuilder();
                sb.append("stage=").append(fromActivity ? "detach_release_pending" : "initialize_release_pending");
                sb.append(" player_id=").append(id);
                Log.w("VideoPlayerPlugin", sb.toString());
                if (fromActivity) {
                    try {
                        // A failure while clearing is logged and does not stop the retry from
                        // being scheduled.
                        player.clearBinding();
                    } catch (RuntimeException ignored) {
                        StringBuilder cleanupMessage = new StringBuilder();
                        cleanupMessage.append("stage=detach_channel_cleanup_failed player_id=").append(id);
                        Log.w("VideoPlayerPlugin", cleanupMessage.toString());
                    }
                    ReleaseRetryTask task = new ReleaseRetryTask(this, id, player);
                    this.mainHandler.postDelayed(task, 750L);
                }
            }
        }
    }

    @Override
    public final void initialize() {
        // Disposes players left over from an earlier run; those still pending release are logged
        // and kept.
        releaseAll(false);
    }

    @Override
    public final void setMixWithOthers(boolean mixWithOthers) {
        // Stored on the template, so it reaches players created after this call.
        this.baseOptions.enabled = mixWithOthers;
    }

    @Override
    public final void onAttachedToEngine(PluginBinding flutterPluginBinding) {
        // Removes retries still queued from an earlier detach, so they do not run against this
        // attach.
        this.mainHandler.removeCallbacksAndMessages(null);
        PlayerConfig assetLookup = ServiceLocator.instance().assets;
        Context applicationContext = flutterPluginBinding.applicationContext;
        Messenger messenger = flutterPluginBinding.messenger;
        // Slot order matters: resolveCachePath reads third and fourth, registerPlayer reads
        // second and createTexturePlayer reads fifth.
        MultiHolder pluginState = new MultiHolder(applicationContext, messenger, new ConfigHolder(assetLookup), new ConfigHolder(assetLookup), flutterPluginBinding.renderer);
        this.binding = pluginState;
        // Registers this plugin as the API handler; detach passes null to the same setup.
        VideoPlayerApiSetup.setUp(messenger, this);
        this.preloadManager = new VideoCacheManager(flutterPluginBinding.applicationContext, flutterPluginBinding.messenger);
        Context context = flutterPluginBinding.applicationContext;
        Messenger messenger2 = flutterPluginBinding.messenger;
        // Second holder for trial preloading: context, main handler, an ExecutorHolder built with
        // 4, a map of active calls, and the manifest channel it handles itself.
        MultiHolder holder = new MultiHolder();
        Handler handler = new Handler(Looper.getMainLooper());
        holder.second = handler;
        ExecutorHolder manager = new ExecutorHolder(4);
        holder.third = manager;
        LongSparseArray slots = new LongSparseArray();
        holder.fourth = slots;
        holder.first = context;
        CallChannel manifestChannel = new CallChannel(messenger2, "rallerex/trial_manifest");
        holder.fifth = manifestChannel;
        manifestChannel.setHandler(holder);
        this.trialComponents = holder;
        CallChannel releaseChannel = new CallChannel(messenger2, "rallerex/video_release");
        this.releaseChannel = releaseChannel;
        releaseChannel.setHandler(new IndexedCallback(2, this));
        io.flutter.plugin.platform.PlatformViewRegistryImpl platformViews = flutterPluginBinding.platformViews;
        // Platform views find their player through this plugin's players array.
        IndexedCallback playerLookup = new IndexedCallback(3, this.players);
        PlayerViewFactory viewFactory = new PlayerViewFactory(playerLookup);
        HashMap map = platformViews.viewFactories;
        // A factory already registered under this view type is kept and the new one dropped, so a
        // repeat attach does not replace it.
        if (map.containsKey("plugins.flutter.dev/video_player_android")) {
            return;
        }
        map.put("plugins.flutter.dev/video_player_android", viewFactory);
    }

    @Override
    public final void onDetachedFromEngine(PluginBinding flutterPluginBinding) {
        // Order: stop the cache preloader, cancel trial calls and shut their executor, drop the
        // release channel and API handler, then clear queued work and release every player.
        VideoCacheManager cachePreloader = this.preloadManager;
        if (cachePreloader != null) {
            cachePreloader.cacheStorage.setHandler(null);
            CacheWarmer cacheWarmer = cachePreloader.preloader;
            if (cacheWarmer != null) {
                // The warmer is flagged cancelled before shutdown, which accepts no new tasks but
                // lets submitted ones finish.
                cacheWarmer.cancelled = true;
            }
            cachePreloader.executor.shutdown();
            this.preloadManager = null;
        }
        MultiHolder trialPreloader = this.trialComponents;
        if (trialPreloader != null) {
            LongSparseArray activeCalls = (LongSparseArray) trialPreloader.fourth;
            ((CallChannel) trialPreloader.fifth).setHandler(null);
            // Always takes the first key, so each cancelRequest call must remove that key for the
            // loop to advance.
            while (activeCalls.size() > 0) {
                trialPreloader.cancelRequest(activeCalls.keyAt(0));
            }
            ((ThreadPoolExecutor) ((ExecutorHolder) trialPreloader.third).executor()).shutdown();
            this.trialComponents = null;
        }
        CallChannel channel = this.releaseChannel;
        if (channel != null) {
            channel.setHandler(null);
            this.releaseChannel = null;
        }
        MultiHolder pluginBinding = this.binding;
        if (pluginBinding != null) {
            Messenger messenger = flutterPluginBinding.messenger;
            VideoPlayerApiSetup.setUp(messenger, null);
            this.binding = null;
        }
        // Cleared before releaseAll, so the retries it posts are the only tasks left queued.
        this.mainHandler.removeCallbacksAndMessages(null);
        releaseAll(true);
    }
}
