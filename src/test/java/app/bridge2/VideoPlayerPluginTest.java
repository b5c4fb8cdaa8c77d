/*
 * Tests the plug-in across its life with the host: what attach registers, how players are created
 * and numbered, the host API, disposal over the API and the release channel, detach, and attaching
 * again. A missing player or a channel that was never registered shows up as a null op reply or a
 * "none" answer. /slow.mp4 keeps a read busy longer than the engine's 500 ms release wait, which
 * makes disposal fail with the player kept. disposeWhileClockMoves advances the shadow clock from
 * another thread while a dispose blocks, so that the wait can run out.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import concurrent.ExecutorHolder;
import injection.ServiceLocator;
import platformview.PlayerViewFactory;
import testing.Answers;
import testing.LocalHttpServer;

/** The plug-in's life on the host: attach, create, the host API, dispose and detach. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerPluginTest {
    /**
     * The key under which attach registers the platform view factory.
     */
    static final String VIEW_TYPE = "plugins.flutter.dev/video_player_android";
    /**
     * The reply to a successful host or player call.
     */
    static final List<Object> DONE = Arrays.asList((Object) null);
    @Rule
    public final PluginHost host = new PluginHost();

    @Before
    public void setUp() {
        host.server.serve("/v.mp4", new byte[4096]);
        // A media read that takes longer than the engine's 500 ms release wait.
        host.server.serve("/slow.mp4", new byte[4096]).delayMs = 1500;
    }

    /**
     * Passes no type hint, so the plain file URL decides the source.
     */
    private long create(String path) {
        return host.create(host.server.url(path), null, new HashMap<>());
    }

    private BasePlayer player(long id) {
        return host.plugin.players.get(id);
    }

    /** Disposes, moving the clock past the engine's release wait while it waits in another thread. */
    private void disposeWhileClockMoves(Runnable dispose) throws InterruptedException {
        // After 200 ms real time, moves the shadow clock 600 ms, past the 500 ms release wait,
        // while dispose blocks on the test thread.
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
        // A reply to resolveCachePath shows the host API channels are set up. The null answers
        // below show the cache, trial and release channels are too.
        assertEquals(1, host.api("resolveCachePath", "a.mp4", null).size());
        assertNull(host.call("rallerex/video_buffer_cache", "cancel", null));
        assertNull(host.call("rallerex/trial_manifest", "cancel", Map.of("id", 1)));
        assertNull(host.call("rallerex/video_release", "releaseAll", null));
        assertTrue(host.binding.platformViews.viewFactories.get(VIEW_TYPE) instanceof PlayerViewFactory);
    }

    @Test
    public void createHandsOutGrowingIdsAndWiresEachPlayersChannels() {
        // Ids start at 1, and the size hint is kept on the player's request.
        assertEquals(List.of(1L), host.api("createPlayer", new PlayerCreationOptions(host.server.url("/v.mp4"), null, new HashMap<>(), "ua", 4096L)));
        assertEquals(4096L, (long) player(1).request.sizeBytes);

        List<?> invalid = host.api("createPlayer", new PlayerCreationOptions("asset:a.mp4", null, new HashMap<>(), null, null));
        assertEquals("IllegalArgumentException", invalid.get(0));
        // The rejected asset URL used up no id, so the texture player gets 2 and the next player
        // gets 3.
        assertEquals(List.of(new TexturePlayerIds(2, 0)),
                host.api("createTexturePlayer", new PlayerCreationOptions(host.server.url("/v.mp4"), null, new HashMap<>(), null, null)));
        assertEquals(3, create("/v.mp4"));

        List<Object> events = host.listen("rallerex/video_events/2");
        List<Object> frames = host.listen("rallerex/video_first_frame/2");
        host.idle(200);
        assertEquals(Map.of("event", "playbackStateChanged", "state", "BUFFERING"), events.get(0));
        assertTrue(frames.toString(), ((Map) frames.get(0)).containsKey("epoch"));
        // Id 4 was never issued. Its stream sends nothing, its operations get no reply, and its
        // diagnostics answer "none".
        assertEquals(List.of(), host.listen("rallerex/video_events/4"));
        assertEquals(DONE, host.op(2, "play"));
        assertNull(host.op(4, "play"));
        assertTrue(((Map) host.call("rallerex/video_diagnostics/2", "getEventMetrics", null)).containsKey("native_ready_ms"));
        assertEquals("none", host.call("rallerex/video_diagnostics/4", "getEventMetrics", null));

        PlayerViewFactory factory = (PlayerViewFactory) host.binding.platformViews.viewFactories.get(VIEW_TYPE);
        assertTrue(factory.create(RuntimeEnvironment.getApplication(), 0, Map.of("playerId", 1)) instanceof SurfaceView);
        // The factory needs an existing player id and throws for an unknown one.
        assertThrows(IllegalStateException.class, () -> factory.create(RuntimeEnvironment.getApplication(), 1, Map.of("playerId", 4)));
    }

    @Test
    public void hostApiInitializesMixesAndResolvesAssetKeys() {
        long first = create("/v.mp4");
        host.api("setMixWithOthers", true);
        long mixed = create("/v.mp4");
        host.settle();
        assertTrue(host.engine(first).internalPlayer.handleAudioFocus);
        // The mix setting affects only players created after it: the first player still handles
        // audio focus and the later one does not.
        assertFalse(host.engine(mixed).internalPlayer.handleAudioFocus);

        assertEquals(DONE, host.api("initialize"));
        assertEquals(0, host.plugin.players.size());
        // initialize disposes every player and unhooks their channels.
        assertNull(host.op(first, "play"));

        config.PlayerConfig assets = ServiceLocator.instance().assets;
        assertEquals(List.of(assets.resolveKey("a.mp4")), host.api("resolveCachePath", "a.mp4", null));
        // With a package name, the asset key is resolved as "packages/<package>/<asset>".
        assertEquals(List.of(assets.resolveKey("packages/foo/a.mp4")), host.api("resolveCachePath", "a.mp4", "foo"));
    }

    @Test
    public void disposeReleasesOnceAndRejectsIdsNeverIssued() {
        List<?> none = host.api("disposePlayer", 0);
        assertEquals("IllegalStateException", none.get(0));
        // With no players at all, the message says so after the id.
        assertTrue(((String) none.get(1)).endsWith("<0> and no active players created by the plugin."));

        long id = create("/v.mp4");
        host.idle(50);
        int[] runs = {0};
        Runnable release = player(id).releaseTask;
        // Wraps the release task to count runs. Disposing the same id again answers DONE without
        // releasing a second time.
        player(id).releaseTask = () -> {
            runs[0]++;
            release.run();
        };
        assertEquals(DONE, host.api("disposePlayer", (int) id));
        assertNull(player(id));
        assertEquals(1, runs[0]);
        assertNull(host.op(id, "play"));
        assertEquals("none", host.call("rallerex/video_diagnostics/" + id, "getEventMetrics", null));
        // The id is accepted both as an int and as a long.
        assertEquals(DONE, host.api("disposePlayer", id));
        assertEquals(1, runs[0]);

        // Ids keep growing after a disposal: the next one is 2, not 1.
        assertEquals(2, create("/v.mp4"));
        for (long never : new long[] {-1, 0, 3}) {
            // Now that a player exists, an id never issued gets the plain "No player found"
            // message.
            List<?> reply = host.api("disposePlayer", never);
            assertEquals("IllegalStateException", reply.get(0));
            assertTrue(((String) reply.get(1)).endsWith("No player found with playerId <" + never + ">"));
        }
    }

    @Test
    public void disposeWithDecoderReleasePendingKeepsThePlayerForARetry() throws Exception {
        long id = create("/slow.mp4");
        List<?>[] reply = new List<?>[1];
        disposeWhileClockMoves(() -> reply[0] = host.api("disposePlayer", id));
        // The slow read keeps the decoder release pending past the wait, so dispose answers an
        // error and keeps the player.
        assertEquals("java.lang.IllegalStateException: Video decoder release is still pending.", reply[0].get(1));
        assertNotNull(player(id));

        player(id).playbackThread.join(5000);
        // Once the playback thread has ended, the retry succeeds and removes the player.
        assertEquals(DONE, host.api("disposePlayer", id));
        assertNull(player(id));
    }

    @Test
    public void releaseChannelDisposesOneOrAll() {
        long first = create("/v.mp4");
        long second = create("/v.mp4");
        create("/v.mp4");
        assertNull(host.call("rallerex/video_release", "disposePlayer", Map.of("playerId", (int) first)));
        assertNull(player(first));
        assertEquals("error IllegalStateException: No player found with playerId <9>",
                host.call("rallerex/video_release", "disposePlayer", Map.of("playerId", 9)));
        assertNull(host.call("rallerex/video_release", "releaseAll", null));
        assertEquals(0, host.plugin.players.size());
        // releaseAll removes the remaining players and their operation channels.
        assertNull(host.op(second, "play"));
    }

    @Test
    public void detachUnhooksAnswersPendingReadsStopsAndRetriesAFailedReleaseOnce() throws Exception {
        // A trial read (HTTPS only) that the server answers late.
        PluginHost.useActiveNetwork();
        LocalHttpServer trial = LocalHttpServer.https();
        // The manifest answer is delayed 3 s, so the read is still pending at detach.
        trial.serve("/manifest", "{}").delayMs = 3000;
        long ready = create("/v.mp4");
        long stuck = create("/slow.mp4");
        Answers read = host.invoke("rallerex/trial_manifest", "read", Map.of("id", 7, "url", trial.url("/manifest"), "headers", Map.of()));
        assertTrue(read.isEmpty());
        // The executors are captured first because detach replaces or drops the components that
        // hold them.
        ExecutorService cacheExecutor = host.plugin.preloadManager.executor;
        ExecutorService trialExecutor = ((ExecutorHolder) host.plugin.trialComponents.third).executor();

        disposeWhileClockMoves(() -> host.plugin.onDetachedFromEngine(host.binding));
        trial.close();
        // Detach answers the pending read with null.
        assertEquals(DONE, read);
        assertEquals("none", host.call("rallerex/video_buffer_cache", "cancel", null));
        assertEquals("none", host.call("rallerex/trial_manifest", "cancel", Map.of("id", 7)));
        assertEquals("none", host.call("rallerex/video_release", "releaseAll", null));
        // After detach no host API handler answers, and the other channels answer "none".
        assertNull(host.api("initialize"));
        assertTrue(cacheExecutor.isShutdown() && trialExecutor.isShutdown());
        assertNull(player(ready));
        // The player whose release is still pending stays in the map and is unhooked from its
        // channels.
        assertNotNull(player(stuck));
        assertNull(host.op(stuck, "play"));

        player(stuck).playbackThread.join(5000);
        host.idle(740);
        // The single retry runs between 740 and 760 ms of clock after the playback thread ends.
        assertNotNull(player(stuck));
        host.idle(20);
        assertNull(player(stuck));
    }

    @Test
    public void attachingAgainDropsPendingRetriesAndKeepsTheFactory() throws Exception {
        long stuck = create("/slow.mp4");
        Object factory = host.binding.platformViews.viewFactories.get(VIEW_TYPE);
        disposeWhileClockMoves(() -> host.plugin.onDetachedFromEngine(host.binding));
        host.plugin.onAttachedToEngine(host.binding);
        player(stuck).playbackThread.join(5000);
        host.idle(1000);
        // Attaching again dropped the pending retry, so the stuck player is still there after 1000
        // ms.
        assertNotNull(player(stuck));
        // The view factory object from the first attach is kept, and the host API answers again.
        assertSame(factory, host.binding.platformViews.viewFactories.get(VIEW_TYPE));
        assertEquals(1, host.api("resolveCachePath", "a.mp4", null).size());
    }
}
