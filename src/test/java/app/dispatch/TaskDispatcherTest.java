/*
 * Checks TaskDispatcher, whose run() performs one action on its target chosen by an integer kind,
 * or by a player paired with a second argument. Tests are grouped by area: camera state and
 * surface cleanup, player and audio engine events, miscellaneous tasks, and emoji font loading.
 * The shared log gathers strings and event tuples from callbacks so one assertion can check both
 * which calls happened and their order.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.camera.CameraDeviceSession;
import app.camera.CameraState;
import app.network2.NetworkStateReceiver;
import connectivity.ConnectivityHelper;
import futures.ResultCompleter;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import player.engine.PlayerImpl;
import player.events.AnalyticsCollector;
import player.events.EventTime;
import player.events.NoOpConsumer;
import testing.Answers;
import util.ListenerEvent;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a fresh instance for each test, so every test starts with an empty log.
     */
    private final List<Object> log = new ArrayList<>();

    private static void run(int kind, Object target) {
        new TaskDispatcher(kind, target).run();
    }

    @Test
    public void cameraKindsMoveTheCameraAndCloseItsOutputs() {
        // Kind 0 only has to run without throwing.
        run(0, new CallbackDispatcher(0, new i9.g0_2()));
        CameraDeviceSession camera = new CameraDeviceSession();
        camera.state = CameraState.PENDING_OPEN;
        // Kind 2 moves a camera waiting to open into OPENING; running it again leaves it there.
        run(2, new s.CameraAvailability(camera));
        assertEquals(CameraState.OPENING, camera.state);
        run(2, new s.CameraAvailability(camera));
        // Kind 3 changes nothing while the camera is OPENING and moves it from OPENED to
        // CONFIGURED.
        run(3, new s.CameraConfigureAvailable(camera));
        assertEquals(CameraState.OPENING, camera.state);
        camera.state = CameraState.OPENED;
        run(3, new s.CameraConfigureAvailable(camera));
        assertEquals(CameraState.CONFIGURED, camera.state);

        i0.SurfaceOutputImpl node = new i0.SurfaceOutputImpl();
        // Kinds 20, 21 and 24 close the surface output and release the two processors.
        run(20, node);
        i0.DefaultSurfaceProcessor processor = new i0.DefaultSurfaceProcessor();
        run(21, processor);
        j0.DualSurfaceProcessor dual = new j0.DualSurfaceProcessor();
        run(24, dual);
        assertTrue(node.closed && processor.released && dual.released);

        i0.SurfaceEdgeMap outputs = new i0.SurfaceEdgeMap();
        outputs.put("a", new i0.SurfaceEdge());
        a9.k_2 holder = new a9.k_2(null, null, null, 22, false);
        // With no edge map set, kind 22 must not throw; once the map is set, each edge in it is
        // closed.
        run(22, holder);
        holder.c = outputs;
        run(22, holder);
        assertTrue(outputs.get("a").closed);
        ae.b0_2 other = new ae.b0_2();
        other.d = new i0.SurfaceEdgeMap();
        ((i0.SurfaceEdgeMap) other.d).put("b", new i0.SurfaceEdge());
        // Kind 25 does the same for the map held in field d of this holder type.
        run(25, other);
        assertTrue(((i0.SurfaceEdgeMap) other.d).get("b").closed);
    }

    @Test
    public void engineKindsReportThroughAnalyticsAndHandlers() {
        AnalyticsCollector collector = new AnalyticsCollector() {
            @Override
            public void sendEvent(EventTime time, int eventCode, ListenerEvent event) {
                // Records each event's code together with its consumer's kind.
                log.add(Arrays.asList(eventCode, ((NoOpConsumer) event).kind));
            }
        };
        l.BackgroundThreadStateHandler session = new l.BackgroundThreadStateHandler(new y1.SystemHandlerWrapper(new Handler(Looper.getMainLooper())));
        PlayerImpl player = new PlayerImpl(context, collector, session);
        new TaskDispatcher(player, 0).run();
        run(17, collector);
        run(18, new y1.ListenerSet() {
            @Override
            public void sendEvent(int eventFlag, ListenerEvent event) {
                log.add(Arrays.asList(eventFlag, ((NoOpConsumer) event).kind));
            }
        });
        // The log holds exactly these code and kind pairs, in this order.
        assertEquals(Arrays.asList(Arrays.asList(1034, 26), Arrays.asList(1028, 19), Arrays.asList(-1, 14)), log);

        // Kind 13 sets the background state at once and posts the copy into state to the main
        // looper, so state is null until the looper runs.
        run(13, player);
        assertTrue((Integer) session.backgroundState >= 0);
        assertNull(session.state);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(session.backgroundState, session.state);

        f2.PlayerMessage message = new f2.PlayerMessage((type, payload) -> log.add(payload), 5, "payload");
        // The message reaches its target with its type and payload and is marked processed.
        new TaskDispatcher(player, message).run();
        assertTrue(message.processed && log.contains("payload"));
        f2.PlayerMessage failing = new f2.PlayerMessage((type, payload) -> {
            throw new f2.ExoPlaybackException("bad message");
        }, 5, null);
        // An exception from the target comes out of run() as a RuntimeException, and the message
        // is still marked processed.
        assertThrows(RuntimeException.class, new TaskDispatcher(player, failing)::run);
        assertTrue(failing.processed);

        app.playback.PendingWorkCounter renderer = new app.playback.PendingWorkCounter();
        renderer.pendingCount = 2;
        // Kind 7 lowers the pending count by one, from 2 to 1.
        run(7, renderer);
        assertEquals(1, renderer.pendingCount);
        app.playback.PendingActionHost host = new app.playback.PendingActionHost();
        host.action = () -> log.add("host");
        run(8, host);
        assertTrue(log.contains("host"));

        h2.DefaultAudioSink producer = new h2.DefaultAudioSink();
        h2.MediaCodecAudioRenderer queue = new h2.MediaCodecAudioRenderer();
        producer.listener.renderer = queue;
        // Kind 19 reports only at 300000 µs of skipped silence: 299999 leaves the renderer
        // unflagged, 300000 flags it and resets the total to 0.
        producer.accumulatedSkippedSilenceDurationUs = 299999L;
        run(19, producer);
        assertFalse(queue.hasPendingReportedSkippedSilence);
        producer.accumulatedSkippedSilenceDurationUs = 300000L;
        run(19, producer);
        assertTrue(queue.hasPendingReportedSkippedSilence && producer.accumulatedSkippedSilenceDurationUs == 0L);

        o2.AsynchronousMediaCodecCallback codec = new o2.AsynchronousMediaCodecCallback();
        codec.pendingFlushCount = 2;
        // Kind 99 does nothing, so the callback stays unresumed; kind -1 resumes it once.
        run(99, codec);
        assertEquals(0, codec.resumed);
        run(-1, codec);
        assertEquals(1, codec.resumed);
        // With flushes pending and no shutdown, kind 29 records an IllegalStateException; after
        // shutdown the pending flush count becomes -1.
        run(29, codec);
        assertTrue(codec.internalException instanceof IllegalStateException);
        codec.shutDown = true;
        run(29, codec);
        assertEquals(-1L, codec.pendingFlushCount);
    }

    @Test
    public void otherKindsRunTheirTargetsPart() {
        // Kind 1 calls the callback, which puts "c" first in the log.
        run(1, (DeferredCallback) () -> log.add("c"));
        q0.SafeFuture future = new q0.SafeFuture();
        run(4, future);
        androidx.lifecycle.ProcessLifecycleOwner owner = new androidx.lifecycle.ProcessLifecycleOwner();
        // With both counters at zero, kind 5 dispatches ON_PAUSE and then ON_STOP and records that
        // stop was sent; with the counters at 1 it dispatches nothing.
        run(5, owner);
        assertEquals(Arrays.asList(androidx.lifecycle.LifecycleEvent.ON_PAUSE, androidx.lifecycle.LifecycleEvent.ON_STOP), owner.registry.handled);
        androidx.lifecycle.ProcessLifecycleOwner resumed = new androidx.lifecycle.ProcessLifecycleOwner();
        resumed.startedCounter = resumed.resumedCounter = 1;
        run(5, resumed);
        // Kind 4 has cancelled the future.
        assertTrue(future.isCancelled() && owner.stopSent && resumed.registry.handled.isEmpty());

        io.flutter.embedding.engine.FlutterJNI jni = new io.flutter.embedding.engine.FlutterJNI();
        // Kind 9 prefetches the font manager exactly once.
        run(9, new bc.InitTask(new bc.FlutterLoader(jni)));
        assertEquals(1, jni.fontManagerPrefetches);
        Answers answers = new Answers();
        run(10, answers);
        ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
        ScheduledFuture<?> owned = scheduler.schedule(() -> { }, 1, TimeUnit.HOURS);
        // Kind 11 cancels the future it is given; the scheduler is shut down afterwards so its
        // thread does not outlive the test.
        run(11, owned);
        scheduler.shutdown();
        ResultCompleter completer = new ResultCompleter();
        run(12, completer);
        assertTrue(owned.isCancelled() && completer.done);

        fb.WorkQueue queue = new fb.WorkQueue();
        queue.pending.add(new gb.QueuedWork(() -> log.add("first")));
        queue.pending.add(new gb.QueuedWork(() -> queue.stopMarker = "stop"));
        queue.pending.add(new gb.QueuedWork(() -> log.add("third")));
        // Kind 16 runs queued work in order until the stop marker is set: "first" runs, the second
        // item sets the marker, and "third" is left queued.
        run(16, queue);
        assertEquals(1, queue.pending.size());
        // Kind 23 passes false to the switch.
        run(23, (io.flutter.plugin.platform.PlatformViewSwitch) value -> log.add("view " + value));
        j4.EventStoreFactory store = new j4.EventStoreFactory(null);
        run(26, store);
        assertTrue(store.done);

        NetworkStateReceiver receiver = new NetworkStateReceiver(context,
                new ConnectivityHelper(context.getSystemService(ConnectivityManager.class)));
        // The receiver sends its events to answers, whose first two entries are checked below.
        receiver.events = answers;
        run(27, receiver);
        // The log holds only these entries in this order, so "third" never ran.
        assertEquals(Arrays.asList("c", "first", "view false"), log);
        assertEquals("none", answers.get(0));
        assertTrue(answers.get(1) instanceof List);
    }

    @Test
    public void emojiKindLoadsTheFontMetadataOrReportsTheFailure() throws Exception {
        l8.MetadataRepoLoaderCallback callback = new l8.MetadataRepoLoaderCallback() {
            public void onLoaded(Object metadata) {
                log.add(metadata);
            }

            public void onFailed(Throwable error) {
                log.add(error.getMessage());
            }
        };
        n1.FontRequestMetadataLoader failed = new n1.FontRequestMetadataLoader(context, new ia.FontProviderHelper(), new a1.FontInfo(Uri.EMPTY, 1), callback);
        run(28, failed);
        // Font info with status 1 reports failure through the callback, with the code in the
        // message.
        assertEquals("fetchFonts result is not OK. (1)", log.get(0));

        File font = File.createTempFile("emoji", ".ttf");
        Files.write(font.toPath(), new byte[] {1, 2, 3, 4});
        n1.FontRequestMetadataLoader loader = new n1.FontRequestMetadataLoader(context, new ia.FontProviderHelper(), new a1.FontInfo(Uri.fromFile(font), 0), callback);
        // With status 0, the metadata buffer holds the file's four bytes.
        run(28, loader);
        assertEquals(4, ((MetadataRepo) log.get(1)).metadata.buffer.capacity());
        // Both loaders clean up, whether loading failed or succeeded.
        assertTrue(failed.cleanedUp && loader.cleanedUp);
    }
}
