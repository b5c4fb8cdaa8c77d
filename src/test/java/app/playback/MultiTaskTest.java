/*
 * Runs MultiTask, a Runnable whose constructor arguments, usually with a trailing int, pick one of
 * several jobs: passing a video input format to the player, updating the period queue tracker,
 * releasing an audio track, disposing a processor, applying a track choice and forwarding a
 * webview load request. Each test builds the task, runs it on the test thread and checks the
 * objects it changed. The seen list is shared by the listeners and handlers within a test to
 * record what reached them.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.dispatch.TaskDispatcher;
import app.network.MultiHolder;
import audio.AudioTrackReleaser;
import futures.Completer;
import immutable.ListBuilder;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import messaging.MessageChannel;
import messaging.Messenger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import player.engine.ComponentListener;
import player.engine.DecoderInfo;
import player.engine.PeriodQueue;
import player.engine.PlayerImpl;
import player.events.AnalyticsCollector;
import player.events.PlayerListener;
import processing.DefaultProcessor;
import requests.OutputRequest;
import source.MediaPeriodId;
import tracking.PeriodQueueTracker;
import tracks.TrackController;
import tracks.TrackEntry;
import tracks.TrackGroup;
import tracks.TrackOwner;
import tracks.TrackRequest;
import webview.InstanceManager;
import webview.WebViewClientApi;
import webview.WebViewClientProxy;

@RunWith(RobolectricTestRunner.class)
public class MultiTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by listeners and channel handlers, then compared whole.
     */
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void videoInputFormatIsStoredOnThePlayerAndSentAsEvent1017() {
        AnalyticsCollector collector = new AnalyticsCollector();
        PlayerImpl player = new PlayerImpl(context, collector, null);
        collector.listeners.add(new PlayerListener() {
            @Override
            public void onEvents(playback.PlaybackEvents events) {
            }

            @Override
            public void onFormat(androidx.media3.common.Format format) {
                seen.add(format);
            }
        });
        // The format goes through the dispatcher to the component listener, which stores it on the
        // player and reports it to the collector's listeners.
        EventDispatcher dispatcher = new EventDispatcher(new Handler(Looper.getMainLooper()), new ComponentListener(player), 0);
        androidx.media3.common.Format format = new androidx.media3.common.Format(new media.FormatBuilder());
        // Role 0: the format is stored as the player's video format, sent to onFormat, and an
        // event time is recorded under 1017.
        new MultiTask(dispatcher, format, new DecoderInfo("c2.video.decoder"), 0).run();
        assertSame(format, player.videoFormat);
        assertEquals(Collections.singletonList(format), seen);
        assertNotNull(collector.eventTimes.get(1017));
    }

    @Test
    public void periodQueueUpdateMovesPlayingAndReadingOnlyForANonEmptyQueue() {
        AnalyticsCollector collector = new AnalyticsCollector();
        PlayerImpl player = new PlayerImpl(context, collector, null);
        // The collector reads the player's current timeline when it rebuilds its tracker.
        collector.player = player;
        player.currentTimeline = "timeline";
        MediaPeriodId playing = new MediaPeriodId("p0");
        MediaPeriodId reading = new MediaPeriodId("p1");
        ListBuilder queue = new ListBuilder();
        queue.items.addAll(Arrays.asList(playing, reading));
        PeriodQueue periods = new PeriodQueue(collector);
        // Role 1 with queue [p0, p1] and p1 as reading: the tracker takes the list, the first item
        // as playing and current, p1 as reading, and the player's timeline.
        new MultiTask(periods, queue, reading, 1).run();
        PeriodQueueTracker tracker = collector.periodQueueTracker;
        assertEquals(Arrays.asList(playing, reading), tracker.periods);
        assertSame(playing, tracker.playingPeriod);
        assertSame(reading, tracker.readingPeriod);
        assertSame(playing, tracker.currentPeriod);
        assertEquals("timeline", tracker.timeline);

        // An empty queue with no reading period empties the list but leaves playing and current on
        // p0.
        new MultiTask(periods, new ListBuilder(), null, 1).run();
        assertTrue(((List) tracker.periods).isEmpty());
        assertSame(playing, tracker.playingPeriod);
        assertSame(playing, tracker.currentPeriod);
    }

    @Test
    public void audioTrackReleaseTellsALiveThreadAndTheLastOneShutsTheExecutor() throws Exception {
        List<Runnable> posted = new ArrayList<>();
        // Handler whose posts are captured instead of queued, so the test can run them itself; it
        // counts as live.
        Handler live = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message message, long uptimeMillis) {
                return posted.add(message.getCallback());
            }
        };
        // A handler whose thread has already quit, so posting to it fails.
        HandlerThread ended = new HandlerThread("audio");
        ended.start();
        Handler dead = new Handler(ended.getLooper());
        ended.quit();
        ended.join(5000);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Two releases are pending on a shared single-thread executor.
        AudioTrackReleaser.releaseExecutor = executor;
        AudioTrackReleaser.pendingReleaseCount = 2;
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM);
        mediautil.ReleaseListener listener = new mediautil.ReleaseListener();

        // Role 2 releases the track at once and posts a TaskDispatcher to the live handler;
        // running it leaves the executor in place.
        new MultiTask(track, live, listener, 2).run();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        assertTrue(posted.get(0) instanceof TaskDispatcher);
        posted.get(0).run();
        assertSame(executor, AudioTrackReleaser.releaseExecutor);
        // Posting to the dead handler fails and nothing is captured; this is the second of the two
        // pending releases, and it shuts the executor down and clears the static field.
        new MultiTask(track, dead, listener, 2).run();
        assertEquals(1, posted.size());
        assertTrue(executor.isShutdown());
        assertNull(AudioTrackReleaser.releaseExecutor);
    }

    @Test
    public void processorDisposalCompletesWithNullOrTheFailure() {
        // Three-argument form: dispose a processor with the request and finish the Completer.
        OutputRequest request = new OutputRequest() { };
        Completer disposed = new Completer();
        // The processor hands the request to its consumer, and the completer ends done with no
        // exception.
        new MultiTask(new DefaultProcessor(r -> seen.add(r)), request, disposed).run();
        assertEquals(Collections.singletonList(request), seen);
        assertTrue(disposed.done && disposed.exception == null);
        Completer failed = new Completer();
        // When the consumer throws, the completer carries that exception instead.
        new MultiTask(new effects.DualProcessor(r -> {
            throw new IllegalStateException("surface gone");
        }), request, failed).run();
        assertEquals("surface gone", failed.exception.getMessage());
    }

    @Test
    public void trackRequestSetsTheLabelOverridesAGroupAndRefreshes() {
        TrackController controller = new TrackController();
        TrackOwner owner = new TrackOwner(controller);
        TrackRequest request = new TrackRequest();
        // The request reaches its owner through holder.target, which is where the label is
        // written.
        request.holder.target = owner;
        TrackGroup group = new TrackGroup() { };
        // Role 10 twice: the label ends as the last one applied, only the entry with a group adds
        // an override under its index, and each run refreshes the controller once, so two
        // refreshes.
        new MultiTask(request, "English", new TrackEntry(group, 2), 10).run();
        new MultiTask(request, "Off", new TrackEntry(null, 3), 10).run();
        assertEquals("Off", owner.label);
        assertEquals(Collections.singletonMap(2, group), controller.state.overrides.entries);
        assertEquals(2, controller.refreshCount);
    }

    @Test
    public void webviewCallbacksReachTheDartSideOnlyForAKnownClient() {
        Messenger messenger = new Messenger();
        InstanceManager instances = new InstanceManager();
        // Registrar in the webview role; its codec decodes the messages on the requestLoading
        // channel.
        MultiHolder registrar = new MultiHolder(messenger, instances, null, null, null);
        new MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading",
                registrar.getCodec(), null, 0).setMessageHandler((message, reply) -> {
                    seen.addAll((List) message);
                    reply.success(Collections.emptyList());
                });
        WebViewClientProxy client = new WebViewClientProxy(new WebViewClientApi(registrar));
        // Registering the client under id 1 is what lets role 13 send the call.
        instances.identifiers.put(client, 1L);
        WebView view = new WebView(context);
        // Request proxy whose equals is identity and whose other methods return null, enough for
        // it to be compared in the list.
        WebResourceRequest load = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : null);
        // Role 13 sends the client, view and request over the channel.
        new MultiTask(client, view, load, 13).run();
        assertEquals(Arrays.asList(client, view, load), seen);

        ShadowLog.clear();
        // A client that was never registered sends nothing, so seen stays at three items, and the
        // failure is logged under WebChromeClientImpl.
        new MultiTask(new WebViewClientProxy(new WebViewClientApi(registrar)), view, load, 13).run();
        assertEquals(3, seen.size());
        assertTrue(ShadowLog.getLogsForTag("WebChromeClientImpl").get(0).msg.contains("requestLoading` failed"));
    }
}
