/*
 * Creates players whose request headers carry the standby and start-position options, then checks
 * what each option changes. Standby is checked through the segments the local server is asked for
 * and through the player's request. Start position is checked through the engine's position and
 * the native_initial_position_ms metric.
 */
package app.bridge2;

import static app.bridge2.PlayerEventsTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request headers that shape a player's start: standby and start position. */
@RunWith(RobolectricTestRunner.class)
public class PlayerStartOptionsTest {
    @Rule
    public final PluginHost host = new PluginHost();

    @Test
    public void standbyLoadsThreeSecondsUntilAudioIsEnabled() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Rallerex-Standby", "1");
        // A six-segment playlist of 1 s segments (s0–s5) with the end tag. In standby only s0–s2,
        // three seconds, are fetched.
        long id = host.create(host.servePlaylist("/vod.m3u8", 6, 1, true), PlayerType.HLS, headers);
        List<Object> events = host.listen("rallerex/video_events/" + id);
        host.idle(1000);
        assertEquals(1, host.server.hits("/s2.ts"));
        assertEquals(0, host.server.hits("/s3.ts"));
        assertTrue(events.contains(state("READY")));
        host.op(id, "enableAudioTrack");
        host.idle(100);
        // Enabling audio lifts standby: the request stays open and loading carries on to the last
        // segment, s5.
        assertFalse(host.plugin.players.get(id).request.closed);
        assertEquals(1, host.server.hits("/s5.ts"));
    }

    @Test
    public void startPositionHeaderSetsTheStartAndBadValuesGiveZero() {
        String url = host.serveHls();
        long[] ids = new long[3];
        // Only "1500" is usable. The negative and the non-numeric values both fall back to a start
        // at 0.
        String[] values = {"1500", "-5", "abc"};
        for (int i = 0; i < 3; i++) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("X-Rallerex-Start-Position-Ms", values[i]);
            // All three players share the one served master, and each gets its own id.
            ids[i] = host.create(url, PlayerType.HLS, headers);
        }
        host.idle(100);
        assertEquals(1500L, host.engine(ids[0]).getCurrentPosition());
        assertEquals(1500L, host.plugin.players.get(ids[0]).eventMetrics.get("native_initial_position_ms"));
        for (int i = 1; i < 3; i++) {
            assertEquals(0L, host.engine(ids[i]).getCurrentPosition());
            // The metric is set only when the header gave a usable start position, so it is
            // absent, not 0, for the other two players.
            assertNull(host.plugin.players.get(ids[i]).eventMetrics.get("native_initial_position_ms"));
        }
    }
}
