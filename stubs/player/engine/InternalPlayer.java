package player.engine;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.hls.HlsMediaSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import b2.DataSource;
import b2.DataSpec;
import m2.MasterPlaylist;
import m2.MediaPlaylist;
import m2.Playlist;
import m2.Rendition;
import m2.Segment;
import m2.Variant;
import media.FormatBuilder;
import media.VideoSize;
import t8.ImmutableList;
import v1.PlaybackException;
import v1.TrackGroupInfo;

/**
 * Stand-in for the media engine's playback thread: reads the media item through the media source
 * factory the player was built with (an HLS playlist and its segments, or a progressive file),
 * builds the tracks from what it read (a master playlist's variants as the video group, its audio
 * renditions as the audio group), selects them as the track selector says, loads while the load
 * control asks for more, and moves the position along while playing. Every change goes to the
 * player on its application thread. On its handler, messages 4 (speed), 11 (repeat mode), 31 (audio
 * attributes, arg1 = handle audio focus) and 32 (volume) set what it plays with.
 */
public final class InternalPlayer implements Handler.Callback {
    private static final long UNSET = -9223372036854775807L;

    public final Looper playbackLooper;
    public final y1.SystemHandlerWrapper handler;
    public float speed = 1f;
    public int repeatMode;
    public float volume = 1f;
    public v1.AudioAttributes audioAttributes;
    public boolean handleAudioFocus;
    private final PlayerImpl player;
    private final Runnable work = this::doWork;
    private List<?> items = new ArrayList<>();
    private int itemIndex;
    private long startPositionUs;
    private boolean playWhenReady;
    private Surface surface;
    private int state = 1;
    private long positionUs;
    private long lastWorkMs;
    private int seeks;
    // What was read: the master playlist (null for a single media playlist or a file), its groups,
    // and the segments of the selected variant ({uri, startUs, durationUs, offset, length}).
    private MasterPlaylist master;
    private v1.TrackGroup videoGroup;
    private v1.TrackGroup audioGroup;
    private Uri mediaUri;
    private final ArrayList<Object[]> segments = new ArrayList<>();
    private int nextSegment;
    private long bufferedUs;
    private long durationUs = UNSET;
    private boolean loadedToEnd;
    private boolean loading;
    private v1.Tracks tracks = new v1.Tracks(ImmutableList.of());
    private final ArrayList<Format> selectedFormats = new ArrayList<>();
    private Format videoFormat;
    private boolean firstFrame;
    private PlaybackException error;
    private DataSource openSource;
    private boolean released;
    private String published = "";

    public InternalPlayer(PlayerImpl player) {
        this.player = player;
        HandlerThread thread = new HandlerThread("ExoPlayer:Playback", -16);
        thread.start();
        this.playbackLooper = thread.getLooper();
        this.handler = new y1.SystemHandlerWrapper(new Handler(playbackLooper, this));
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 4:
                // Only the speed of the parameters is kept, and it only moves the position along;
                // like the volume and audio attributes below, nothing plays with it, whereas the
                // library's player also applies pitch and volume to its audio output.
                speed = ((v1.PlaybackParameters) message.obj).speed;
                player.applicationHandler.post(() -> player.pendingOperationAcks--);
                return true;
            case 11:
                repeatMode = message.arg1;
                return true;
            case 31:
                audioAttributes = (v1.AudioAttributes) message.obj;
                handleAudioFocus = message.arg1 == 1;
                return true;
            case 32:
                volume = (Float) message.obj;
                return true;
            default:
                return false;
        }
    }

    void setSources(List<?> items, int index, long startPositionMs) {
        this.items = items;
        this.itemIndex = Math.max(0, index);
        this.startPositionUs = Math.max(0L, startPositionMs) * 1000L;
    }

    void setPlayWhenReady(boolean playWhenReady) {
        advance();
        this.playWhenReady = playWhenReady;
        doWork();
    }

    /** Renderer message: type 3 to the audio renderers (track type 1) is their audio attributes. */
    void rendererMessage(int trackType, int messageType, Object payload) {
        if (trackType == 1 && messageType == 3) {
            audioAttributes = (v1.AudioAttributes) payload;
        }
    }

    void setSurface(Surface surface) {
        this.surface = surface;
        firstFrame = false;
        if (bufferedUs > positionUs || loadedToEnd) {
            renderFirstFrame();
        }
    }

    void prepare() {
        state = 2;
        error = null;
        master = null;
        mediaUri = null;
        segments.clear();
        try {
            Uri uri = ((v1.MediaItem) items.get(itemIndex)).localConfiguration.uri;
            Object factory = player.mediaSourceFactory;
            if (factory instanceof HlsMediaSource.Factory) {
                Playlist playlist = loadPlaylist(uri);
                if (playlist instanceof MasterPlaylist) {
                    master = (MasterPlaylist) playlist;
                    Format[] video = new Format[master.variants.size()];
                    for (int i = 0; i < video.length; i++) {
                        Variant variant = master.variants.get(i);
                        FormatBuilder format = new FormatBuilder();
                        format.width = variant.width;
                        format.height = variant.height;
                        format.bitrate = variant.bandwidth;
                        format.codecs = variant.codecs;
                        video[i] = new Format(format);
                    }
                    Format[] audio = new Format[master.audios.size()];
                    for (int i = 0; i < audio.length; i++) {
                        Rendition rendition = master.audios.get(i);
                        FormatBuilder format = new FormatBuilder();
                        format.label = rendition.name;
                        format.language = rendition.language;
                        audio[i] = new Format(format);
                    }
                    videoGroup = new v1.TrackGroup(2, video);
                    // Audio renditions become a track group only; no segment of theirs is ever
                    // read, whereas the library's player loads the selected rendition's media.
                    audioGroup = audio.length == 0 ? null : new v1.TrackGroup(1, audio);
                } else {
                    videoGroup = new v1.TrackGroup(2, new Format[] {new Format(new FormatBuilder())});
                    audioGroup = null;
                    setSegments((MediaPlaylist) playlist, uri);
                }
            } else if (factory instanceof v2.DefaultMediaSourceFactory) {
                videoGroup = null;
                audioGroup = null;
                // A progressive file is read whole in one load, with no track groups and a
                // duration that stays unknown, so it never reaches the ended state; the library's
                // player extracts tracks and duration from the container.
                segments.add(new Object[] {uri, 0L, UNSET, 0L, -1L});
                durationUs = UNSET;
            } else {
                throw new PlaybackException("No playable source from " + factory, null, 3003);
            }
            select();
            seekInternal(startPositionUs == UNSET ? defaultPositionUs() : startPositionUs);
        } catch (IOException | PlaybackException | RuntimeException e) {
            fail(e);
            return;
        }
        doWork();
    }

    /** Selects the tracks again as the track selector's parameters now say. */
    void reselect() {
        if (state == 1 || released) {
            return;
        }
        Uri before = mediaUri;
        try {
            select();
            if (mediaUri != before) {
                advance();
                seekInternal(positionUs);
                state = 2;
            }
        } catch (IOException | RuntimeException e) {
            fail(e);
            return;
        }
        doWork();
    }

    void seek(long positionMs, int seekCount) {
        seeks = seekCount;
        if (state == 1 || released) {
            startPositionUs = positionMs == UNSET ? UNSET : positionMs * 1000L;
            return;
        }
        seekInternal(positionMs == UNSET ? defaultPositionUs() : positionMs * 1000L);
        state = 2;
        doWork();
    }

    /** Runs the release on the playback thread; false when it did not end within timeoutMs. */
    boolean release(long timeoutMs) {
        handler.post(() -> {
            closeSource();
            handler.handler.removeCallbacksAndMessages(null);
            synchronized (this) {
                released = true;
                notifyAll();
            }
            playbackLooper.quitSafely();
        });
        long end = SystemClock.uptimeMillis() + timeoutMs;
        synchronized (this) {
            try {
                for (long left = timeoutMs; !released && left > 0; left = end - SystemClock.uptimeMillis()) {
                    wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return released;
        }
    }

    private void select() throws IOException {
        y2.TrackSelectionParameters parameters = ((y2.DefaultTrackSelector) player.trackSelector).parameters();
        selectedFormats.clear();
        videoFormat = null;
        ArrayList<TrackGroupInfo> groups = new ArrayList<>();
        int video = -1;
        if (videoGroup != null) {
            v1.TrackSelectionOverride override = parameters.overrides.get(videoGroup);
            if (override != null) {
                video = override.trackIndex;
            } else {
                video = 0;
                // With no override the highest-bitrate variant is taken outright, whereas the
                // library's default track selector adapts among variants by measured bandwidth.
                for (int i = 1; i < videoGroup.formats.length; i++) {
                    video = videoGroup.formats[i].bitrate > videoGroup.formats[video].bitrate ? i : video;
                }
            }
            groups.add(new TrackGroupInfo(videoGroup, selected(videoGroup, video, parameters)));
        }
        if (audioGroup != null) {
            v1.TrackSelectionOverride override = parameters.overrides.get(audioGroup);
            groups.add(new TrackGroupInfo(audioGroup, selected(audioGroup, override != null ? override.trackIndex : 0, parameters)));
        }
        tracks = new v1.Tracks(ImmutableList.copyOf(groups));
        if (master != null && video >= 0) {
            Variant variant = master.variants.get(video);
            if (!variant.url.equals(mediaUri)) {
                setSegments((MediaPlaylist) loadPlaylist(variant.url), variant.url);
            }
        }
        Format format = videoFormat;
        if (format != null) {
            player.applicationHandler.post(() -> {
                player.videoFormat = format;
                player.analyticsCollector.sendEvent(player.analyticsCollector.currentEventTime(), 1009,
                        listener -> ((player.events.PlayerListener) listener).onFormat(format));
            });
        }
    }

    private boolean[] selected(v1.TrackGroup group, int index, y2.TrackSelectionParameters parameters) {
        boolean[] selected = new boolean[group.formats.length];
        if (!parameters.disabledTrackTypes.contains(group.type)) {
            selected[index] = true;
            selectedFormats.add(group.formats[index]);
            if (group.type == 2) {
                videoFormat = group.formats[index];
            }
        }
        return selected;
    }

    private void setSegments(MediaPlaylist playlist, Uri uri) {
        mediaUri = uri;
        segments.clear();
        long startUs = 0L;
        for (Segment segment : playlist.segments) {
            Uri segmentUri = y1.UriUtil.resolve(playlist.baseUri, segment.url);
            segments.add(new Object[] {segmentUri, startUs, segment.durationUs, segment.byteRangeOffset, segment.byteRangeLength});
            startUs += segment.durationUs;
        }
        // A playlist without an end tag is read once and never refreshed, so a live stream stops
        // growing here, unlike the library's player, which reloads live media playlists.
        durationUs = playlist.hasEndTag ? startUs : UNSET;
    }

    private long defaultPositionUs() {
        if (durationUs != UNSET || segments.size() < 3) {
            return 0L;
        }
        return (Long) segments.get(segments.size() - 3)[1];
    }

    /** Starts loading at the segment that holds positionUs. */
    private void seekInternal(long targetUs) {
        positionUs = targetUs;
        nextSegment = 0;
        while (nextSegment + 1 < segments.size() && (Long) segments.get(nextSegment + 1)[1] <= targetUs) {
            nextSegment++;
        }
        bufferedUs = segments.isEmpty() ? targetUs : Math.min(targetUs, (Long) segments.get(nextSegment)[1]);
        loadedToEnd = segments.isEmpty();
        lastWorkMs = SystemClock.elapsedRealtime();
        firstFrame = false;
    }

    private void advance() {
        long now = SystemClock.elapsedRealtime();
        if (state == 3 && playWhenReady) {
            // Nothing is decoded: the position is wall-clock time scaled by speed and capped at
            // what was read, where the library's player takes it from its renderers' clock.
            positionUs = Math.min(positionUs + (long) ((now - lastWorkMs) * 1000L * speed), bufferedUs);
        }
        lastWorkMs = now;
    }

    private void doWork() {
        handler.handler.removeCallbacks(work);
        if (released || state == 1 || state == 4) {
            publish();
            return;
        }
        advance();
        exo.LoadState loadState = new exo.LoadState(bufferedUs - positionUs, selectedFormats);
        loading = !loadedToEnd && player.loadControl.keepLoading(loadState);
        try {
            if (loading) {
                // Segments are read synchronously on the playback thread, which blocks until the
                // whole segment arrives; the library's player loads on separate loader threads.
                loadSegment();
            }
        } catch (IOException | RuntimeException e) {
            fail(e);
            return;
        }
        loadState = new exo.LoadState(bufferedUs - positionUs, selectedFormats);
        if (state == 2 && (loadedToEnd || (bufferedUs > positionUs && player.loadControl.readyToStart(loadState)))) {
            state = 3;
        } else if (state == 3 && loadedToEnd && durationUs != UNSET && positionUs >= durationUs) {
            // Any non-zero repeat mode restarts the current item at zero, and the player never
            // moves to another item; the library's player steps through the playlist and repeats a
            // single item only in its repeat-one mode.
            if (repeatMode != 0) {
                seekInternal(0L);
                state = 2;
            } else {
                state = 4;
            }
        } else if (state == 3 && !loadedToEnd && positionUs >= bufferedUs) {
            state = 2;
        }
        publish();
        if (state == 2 || state == 3) {
            handler.handler.postDelayed(work, state == 3 && !playWhenReady && !loading ? 1000L : 10L);
        }
    }

    private void loadSegment() throws IOException {
        Object[] segment = segments.get(nextSegment);
        Uri uri = (Uri) segment[0];
        HlsMediaSource.Factory hls = player.mediaSourceFactory instanceof HlsMediaSource.Factory
                ? (HlsMediaSource.Factory) player.mediaSourceFactory : null;
        v2.DefaultMediaSourceFactory progressive = hls == null ? (v2.DefaultMediaSourceFactory) player.mediaSourceFactory : null;
        DataSource source = hls != null ? hls.dataSourceFactory.createDataSource(1)
                : progressive.dataSourceFactory != null ? progressive.dataSourceFactory.createDataSource() : new b2.DefaultDataSource(player.context, null);
        long offset = (Long) segment[3];
        read(source, new DataSpec(uri, 0L, 1, null, java.util.Collections.emptyMap(), Math.max(0L, offset), (Long) segment[4],
                null, 0), 1);
        nextSegment++;
        long segmentDurationUs = (Long) segment[2];
        bufferedUs = segmentDurationUs == UNSET ? Long.MAX_VALUE : (Long) segment[1] + segmentDurationUs;
        loadedToEnd = nextSegment >= segments.size();
        if (!firstFrame) {
            renderFirstFrame();
        }
    }

    /** The first frame after a new surface or seek, once media for it was read and video plays. */
    private void renderFirstFrame() {
        Surface output = surface;
        Format format = videoFormat;
        if (output == null || format == null || firstFrame) {
            return;
        }
        firstFrame = true;
        long renderTimeMs = SystemClock.elapsedRealtime();
        if (format.width != -1) {
            player.videoEvents.notifySizeChanged(new VideoSize(format.width, format.height));
        }
        // Nothing is drawn to the surface here; the size and a task posted to the application
        // thread are all that follow, whereas the library's player renders decoded frames to it.
        player.applicationHandler.post(new app.playback.ReleaseRetryTask(player.videoEvents, output, renderTimeMs));
    }

    private Playlist loadPlaylist(Uri uri) throws IOException {
        HlsMediaSource.Factory hls = (HlsMediaSource.Factory) player.mediaSourceFactory;
        byte[] bytes = read(hls.dataSourceFactory.createDataSource(4), new DataSpec(uri), 4);
        return (Playlist) hls.playlistParserFactory.createPlaylistParser().parse(uri, new ByteArrayInputStream(bytes));
    }

    /** Reads the spec's bytes, telling analytics when the load (of this data type) starts and ends. */
    private byte[] read(DataSource source, DataSpec spec, int dataType) throws IOException {
        long startMs = SystemClock.elapsedRealtime();
        s2.MediaLoadData data = new s2.MediaLoadData(dataType);
        loadEvent(new v2.LoadEventInfo(startMs, 0L), data, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        openSource = source;
        try {
            source.open(spec);
            byte[] buffer = new byte[16384];
            for (int n = source.read(buffer, 0, buffer.length); n != -1; n = source.read(buffer, 0, buffer.length)) {
                out.write(buffer, 0, n);
            }
        } finally {
            closeSource();
        }
        long endMs = SystemClock.elapsedRealtime();
        loadEvent(new v2.LoadEventInfo(endMs, endMs - startMs), data, true);
        return out.toByteArray();
    }

    private void loadEvent(v2.LoadEventInfo info, s2.MediaLoadData data, boolean completed) {
        player.applicationHandler.post(() -> player.analyticsCollector.sendEvent(player.analyticsCollector.currentEventTime(),
                completed ? 1001 : 1000, listener -> {
                    if (listener instanceof g2.AnalyticsListener) {
                        if (completed) {
                            ((g2.AnalyticsListener) listener).onLoadCompleted(info, data);
                        } else {
                            ((g2.AnalyticsListener) listener).onLoadStarted(info, data);
                        }
                    }
                }));
    }

    private void closeSource() {
        DataSource source = openSource;
        openSource = null;
        if (source != null) {
            try {
                source.close();
            } catch (IOException ignored) {
                // Nothing more is read from it.
            }
        }
    }

    private void fail(Exception e) {
        int code = e instanceof PlaybackException ? ((PlaybackException) e).code
                : e instanceof b2.ParserException ? 3002
                : e instanceof b2.ContentUnavailableException ? 2004
                : e instanceof b2.ResourceException ? 2001
                : e instanceof b2.SourceException ? 2005
                : e instanceof IOException ? 2000 : 1000;
        error = e instanceof PlaybackException ? (PlaybackException) e : new PlaybackException(String.valueOf(e.getMessage()), e, code);
        state = 1;
        loading = false;
        handler.handler.removeCallbacks(work);
        publish();
    }

    /** Hands the state to the player when more than the position changed. */
    private void publish() {
        long bufferedMs = bufferedUs == Long.MAX_VALUE ? UNSET : bufferedUs / 1000L;
        long durationMs = durationUs == UNSET ? UNSET : durationUs / 1000L;
        String key = state + " " + bufferedMs + " " + durationMs + " " + loading + " " + seeks + " "
                + System.identityHashCode(tracks) + " " + System.identityHashCode(error);
        if (key.equals(published)) {
            return;
        }
        published = key;
        int playbackState = state;
        long positionMs = positionUs / 1000L;
        long now = SystemClock.elapsedRealtime();
        v1.Tracks current = tracks;
        PlaybackException playbackError = error;
        boolean isLoading = loading;
        int seekCount = seeks;
        player.applicationHandler.post(() -> player.update(playbackState, positionMs, bufferedMs, durationMs, now, current,
                playbackError, isLoading, seekCount));
    }
}
