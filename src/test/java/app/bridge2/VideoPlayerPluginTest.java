package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemClock;

import concurrent.ExecutorHolder;
import injection.ServiceLocator;
import messaging.CallChannel;
import messaging.StandardMessageCodec;
import platformview.PlayerViewFactory;
import player.engine.PlayerImpl;
import reply.MethodReply;
import testing.LocalHttpServer;

/** The plug-in's life on the host: attach, create, the host API, dispose and detach. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerPluginTest {
    static final String VIEW_TYPE = "plugins.flutter.dev/video_player_android";
    private LocalHttpServer server;
    private PluginHost host;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        server.serve("/v.mp4", new byte[4096]);
        // A media read that takes longer than the engine's 500 ms release wait.
        server.serve("/slow.mp4", new byte[4096]).delayMs = 1500;
        host = new PluginHost();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** A method-channel call as the Dart side makes it: the result, "error <code>: <message>" or "none". */
    private Object call(String channel, String method, Object arguments) {
        Object[] answer = {"no reply"};
        new CallChannel(host.messenger, channel).invokeMethod(method, arguments, new MethodReply() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                answer[0] = "error " + code + ": " + message;
            }

            @Override
            public void notImplemented() {
                answer[0] = "none";
            }
        });
        return answer[0];
    }

    private long create(String path) {
        return host.create(server.url(path), null, new HashMap<>());
    }

    private BasePlayer player(long id) {
        return host.plugin.players.get(id);
    }

    /** Disposes, moving the clock past the engine's release wait while it waits in another thread. */
    private void disposeWhileClockMoves(Runnable dispose) throws InterruptedException {
        Thread clock = new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        });
        clock.start();
        dispose.run();
        clock.join();
    }

    @Test
    public void attachRegistersHostApiChannelsAndViewFactory() {
        assertEquals(1, host.api("resolveCachePath", "a.mp4", null).size());
        assertNull(call("rallerex/video_buffer_cache", "cancel", null));
        assertNull(call("rallerex/trial_manifest", "cancel", Map.of("id", 1)));
        assertNull(call("rallerex/video_release", "releaseAll", null));
        assertTrue(host.binding.platformViews.b.get(VIEW_TYPE) instanceof PlayerViewFactory);
    }

    @Test
    public void createHandsOutGrowingIdsAndWiresEachPlayersChannels() throws Exception {
        // The Dart side writes a small int as a 32-bit value, here the size in bytes.
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        message.write(new byte[] {12, 1, (byte) 129});
        ByteBuffer fields = new StandardMessageCodec().encodeMessage(Arrays.asList(server.url("/v.mp4"), null, new HashMap<>(), "ua", 4096));
        message.write(fields.array());
        Object[] reply = new Object[1];
        host.messenger.send("rallerex/video_player_api.createPlayer", ByteBuffer.wrap(message.toByteArray()),
                r -> reply[0] = PlayerApiCodec.INSTANCE.decodeMessage(r));
        assertEquals(List.of(1L), reply[0]);
        assertEquals(4096L, (long) player(1).request.sizeBytes);

        List<?> invalid = host.api("createPlayer", new PlayerCreationOptions("asset:a.mp4", null, new HashMap<>(), null, null));
        assertEquals("IllegalArgumentException", invalid.get(0));
        assertEquals(List.of(new TexturePlayerIds(2, 0)),
                host.api("createTexturePlayer", new PlayerCreationOptions(server.url("/v.mp4"), null, new HashMap<>(), null, null)));
        assertEquals(3, create("/v.mp4"));

        List<Object> events = host.listen("rallerex/video_events/2");
        List<Object> frames = host.listen("rallerex/video_first_frame/2");
        host.idle(200);
        assertEquals(Map.of("event", "playbackStateChanged", "state", "BUFFERING"), events.get(0));
        assertTrue(frames.toString(), ((Map) frames.get(0)).containsKey("epoch"));
        assertEquals(List.of(), host.listen("rallerex/video_events/4"));
        assertEquals(Arrays.asList((Object) null), host.op(2, "play"));
        assertNull(host.op(4, "play"));
        assertTrue(((Map) call("rallerex/video_diagnostics/2", "getEventMetrics", null)).containsKey("native_ready_ms"));
        assertEquals("none", call("rallerex/video_diagnostics/4", "getEventMetrics", null));

        PlayerViewFactory factory = (PlayerViewFactory) host.binding.platformViews.b.get(VIEW_TYPE);
        assertTrue(factory.create(RuntimeEnvironment.getApplication(), 0, Map.of("playerId", 1)) instanceof SurfaceView);
        assertThrows(IllegalStateException.class, () -> factory.create(RuntimeEnvironment.getApplication(), 1, Map.of("playerId", 4)));
    }

    @Test
    public void hostApiInitializesMixesAndResolvesAssetKeys() {
        long first = create("/v.mp4");
        host.api("setMixWithOthers", true);
        long mixed = create("/v.mp4");
        host.settle();
        assertTrue(((PlayerImpl) player(first).player).e0.handleAudioFocus);
        assertFalse(((PlayerImpl) player(mixed).player).e0.handleAudioFocus);

        assertEquals(Arrays.asList((Object) null), host.api("initialize"));
        assertEquals(0, host.plugin.players.size());
        assertNull(host.op(first, "play"));

        config.PlayerConfig assets = ServiceLocator.instance().assets;
        assertEquals(List.of(assets.resolveKey("a.mp4")), host.api("resolveCachePath", "a.mp4", null));
        assertEquals(List.of(assets.resolveKey("packages/foo/a.mp4")), host.api("resolveCachePath", "a.mp4", "foo"));
    }

    @Test
    public void disposeReleasesOnceAndRejectsIdsNeverIssued() {
        List<?> none = host.api("disposePlayer", 0);
        assertEquals("IllegalStateException", none.get(0));
        assertTrue((String) none.get(1), ((String) none.get(1)).endsWith("<0> and no active players created by the plugin."));

        long id = create("/v.mp4");
        host.idle(50);
        int[] runs = {0};
        Runnable release = player(id).releaseTask;
        player(id).releaseTask = () -> {
            runs[0]++;
            release.run();
        };
        assertEquals(Arrays.asList((Object) null), host.api("disposePlayer", (int) id));
        assertNull(player(id));
        assertEquals(1, runs[0]);
        assertNull(host.op(id, "play"));
        assertEquals("none", call("rallerex/video_diagnostics/" + id, "getEventMetrics", null));
        assertEquals(Arrays.asList((Object) null), host.api("disposePlayer", id));
        assertEquals(1, runs[0]);

        assertEquals(2, create("/v.mp4"));
        for (long never : new long[] {-1, 0, 3}) {
            List<?> reply = host.api("disposePlayer", never);
            assertEquals("IllegalStateException", reply.get(0));
            assertTrue((String) reply.get(1), ((String) reply.get(1)).endsWith("No player found with playerId <" + never + ">"));
        }
    }

    @Test
    public void disposeWithDecoderReleasePendingKeepsThePlayerForARetry() throws Exception {
        long id = create("/slow.mp4");
        List<?>[] reply = new List<?>[1];
        disposeWhileClockMoves(() -> reply[0] = host.api("disposePlayer", id));
        assertEquals("java.lang.IllegalStateException: Video decoder release is still pending.", reply[0].get(1));
        assertNotNull(player(id));

        player(id).playbackThread.join(5000);
        assertEquals(Arrays.asList((Object) null), host.api("disposePlayer", id));
        assertNull(player(id));
    }

    @Test
    public void releaseChannelDisposesOneOrAll() {
        long first = create("/v.mp4");
        long second = create("/v.mp4");
        create("/v.mp4");
        assertNull(call("rallerex/video_release", "disposePlayer", Map.of("playerId", (int) first)));
        assertNull(player(first));
        assertEquals("error IllegalStateException: No player found with playerId <9>",
                call("rallerex/video_release", "disposePlayer", Map.of("playerId", 9)));
        assertNull(call("rallerex/video_release", "releaseAll", null));
        assertEquals(0, host.plugin.players.size());
        assertNull(host.op(second, "play"));
    }

    @Test
    public void detachUnhooksAnswersPendingReadsStopsAndRetriesAFailedReleaseOnce() throws Exception {
        // A trial read (HTTPS only) that the server answers late.
        SSLContext tls = LocalHttpServer.selfSigned();
        SSLSocketFactory sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setLinkProperties(manager.getActiveNetwork(), new LinkProperties());
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        NetworkMonitor.connectivityManager = null;
        LocalHttpServer trial = new LocalHttpServer(tls);
        trial.serve("/manifest", "{}").delayMs = 3000;
        long ready = create("/v.mp4");
        long stuck = create("/slow.mp4");
        Object[] read = {"no reply"};
        new CallChannel(host.messenger, "rallerex/trial_manifest").invokeMethod("read",
                Map.of("id", 7, "url", trial.url("/manifest"), "headers", Map.of()), new MethodReply() {
                    @Override
                    public void success(Object result) {
                        read[0] = result;
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        read[0] = message;
                    }

                    @Override
                    public void notImplemented() {
                        read[0] = "none";
                    }
                });
        assertEquals("no reply", read[0]);
        ExecutorService cacheExecutor = host.plugin.preloadManager.executor;
        ThreadPoolExecutor trialExecutor = (ThreadPoolExecutor) ((ExecutorHolder) host.plugin.trialComponents.third).executor();

        disposeWhileClockMoves(() -> host.plugin.onDetachedFromEngine(host.binding));
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
        trial.close();
        assertNull(read[0]);
        assertEquals("none", call("rallerex/video_buffer_cache", "cancel", null));
        assertEquals("none", call("rallerex/trial_manifest", "cancel", Map.of("id", 7)));
        assertEquals("none", call("rallerex/video_release", "releaseAll", null));
        assertNull(host.api("initialize"));
        assertTrue(cacheExecutor.isShutdown() && trialExecutor.isShutdown());
        assertNull(player(ready));
        assertNotNull(player(stuck));
        assertNull(host.op(stuck, "play"));

        player(stuck).playbackThread.join(5000);
        host.idle(740);
        assertNotNull(player(stuck));
        host.idle(20);
        assertNull(player(stuck));
    }

    @Test
    public void attachingAgainDropsPendingRetriesAndKeepsTheFactory() throws Exception {
        long stuck = create("/slow.mp4");
        Object factory = host.binding.platformViews.b.get(VIEW_TYPE);
        disposeWhileClockMoves(() -> host.plugin.onDetachedFromEngine(host.binding));
        host.plugin.onAttachedToEngine(host.binding);
        player(stuck).playbackThread.join(5000);
        host.idle(1000);
        assertNotNull(player(stuck));
        assertSame(factory, host.binding.platformViews.b.get(VIEW_TYPE));
        assertEquals(1, host.api("resolveCachePath", "a.mp4", null).size());
    }
}
