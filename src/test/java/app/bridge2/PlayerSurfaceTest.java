/*
 * Tests a texture player's surface through its first-frame stream. Each event pairs an epoch,
 * which rises by one on each surface loss and each re-attach, with whether a frame has been
 * rendered on that surface. setUp creates the player over createTexturePlayer and starts listening
 * without idling, so the first event shows the state at the moment of listening. The tests call
 * the surface callbacks on the TexturePlayer directly, then advance the clock to let scheduled
 * tasks and the rebind watchdog run.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import texture.TexturePlayer;

/** A texture player's surface: first-frame stream, loss and re-attach, and the rebind watchdog. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSurfaceTest {
    @Rule
    public final PluginHost host = new PluginHost();
    private long id;
    private TexturePlayer player;
    private List<Object> frames;

    @Before
    public void setUp() {
        PlayerCreationOptions options = new PlayerCreationOptions(host.serveHls(), PlayerType.HLS, new HashMap<>(), null, null);
        // The createTexturePlayer reply holds a TexturePlayerIds, and its playerId keys the
        // plug-in's player map.
        id = ((TexturePlayerIds) host.api("createTexturePlayer", options).get(0)).playerId;
        player = (TexturePlayer) host.plugin.players.get(id);
        frames = host.listen("rallerex/video_first_frame/" + id);
    }

    @Test
    public void firstFrameStreamSendsTheStateOnListenAndOnEachChange() {
        // Listening alone yields the current state, epoch 1 and nothing rendered, before any clock
        // movement.
        assertEquals(Arrays.asList(frame(1, false)), frames);
        host.idle(100);
        assertEquals(Arrays.asList(frame(1, false), frame(1, true)), frames);
        player.onSurfaceCleanup();
        // Losing the surface starts epoch 2, unrendered, and takes the engine's video output away.
        assertEquals(frame(2, false), frames.get(2));
        assertNull(host.engine(id).videoOutput);
    }

    @Test
    public void aRecreatedSurfaceIsAttachedAgain() {
        host.idle(100);
        player.onSurfaceCleanup();
        player.onSurfaceAvailable();
        // The surface just lost comes back 1 ms after the loss (PlayerTask kind 0).
        assertNotNull(player.pendingSurfaceTask);
        assertNull(host.engine(id).videoOutput);
        host.idle(10);
        assertSame(player.surfaceProducer.getSurface(), host.engine(id).videoOutput);
        // Events 2 to 4 are the loss (epoch 2), the re-attach (epoch 3) and the first frame on the
        // new surface.
        assertEquals(Arrays.asList(frame(2, false), frame(3, false), frame(3, true)), frames.subList(2, 5));
    }

    @Test
    public void aBoundSurfaceShowingNoFrameWhilePlayingIsRebound() {
        host.idle(100);
        host.op(id, "play");
        host.idle(1200);
        // Normal playback with a rendered frame never triggers a rebind.
        assertFalse(logged("stage=surface_rebind"));
        host.op(id, "pause");
        // As if the frame on the bound surface had not shown.
        player.surfaceState.rendered = false;
        host.op(id, "play");
        host.idle(1000);
        // The watchdog fires between 1000 and 1200 ms of playing without a frame, not before.
        assertFalse(logged("stage=surface_rebind"));
        host.idle(200);
        assertTrue(logged("stage=surface_rebind"));
        assertTrue(player.rebindRequested);
        // The surface handed to the engine again shows a frame.
        assertEquals(frame(1, true), frames.get(frames.size() - 1));
        assertTrue(player.surfaceState.rendered);
    }

    private static boolean logged(String text) {
        // Searches the log entries captured by Robolectric under the surface tag.
        return ShadowLog.getLogsForTag("LumoVideoSurface").stream().anyMatch(item -> item.msg.contains(text));
    }

    private static Map<String, Object> frame(long epoch, boolean rendered) {
        // An immutable map, compared by equality with the maps received on the stream.
        return Map.of("epoch", epoch, "rendered", rendered);
    }
}
