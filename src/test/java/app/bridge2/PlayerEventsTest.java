/*
 * Checks the events a player sends on its per-id events channel as it loads, plays to the end,
 * seeks, fails, falls behind a live window, and plays a stream of unknown duration. Each test
 * creates a player through the PluginHost rule, subscribes with listen and advances time with
 * idle. It then compares the collected list with maps built by event and by state, which wraps a
 * playbackStateChanged event.
 */
package app.bridge2;

import static app.bridge2.PlayerOperationsTest.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerEventsTest {
    @Rule
    public final PluginHost host = new PluginHost();

    @Test
    public void playbackFromBufferingToEndedIsReported() {
        long id = host.create(host.serveHls(), PlayerType.HLS, new HashMap<>());
        List<Object> events = host.listen("rallerex/video_events/" + id);
        host.idle(100);
        // The served HLS stream lasts 8000 ms at 1280 by 720.
        Map<String, Object> initialized = Map.of("event", "initialized", "duration", 8000L, "width", 1280L, "height", 720L);
        assertEquals(Arrays.asList(state("BUFFERING"), event("audioTrackChanged", "selectedTrackId", "1_0"),
                event("videoTrackChanged", "selectedTrackId", "0_1"), initialized, state("READY")), events);
        host.op(id, "play");
        // Idling 9000 ms runs past the 8000 ms duration, so playback reaches ENDED.
        host.idle(9000);
        assertEquals(Arrays.asList(event("isPlayingStateUpdate", "isPlaying", true), state("ENDED"),
                event("isPlayingStateUpdate", "isPlaying", false)), events.subList(5, 8));
        host.op(id, "seekTo", 0L);
        host.idle(100);
        assertEquals(state("READY"), events.get(events.size() - 2));
        // Seeking back does not send initialized a second time.
        assertEquals(1, events.stream().filter(initialized::equals).count());
    }

    @Test
    public void aFailedLoadIsAVideoErrorWithItsCode() {
        List<Object> reports = new ArrayList<>();
        new messaging.CallChannel(host.messenger, "rallerex/video_codec_diagnostics").setHandler((call, reply) -> {
            reports.add(call.arguments);
            reply.success(null);
        });
        long id = host.create(host.server.url("/missing.m3u8"), PlayerType.HLS, new HashMap<>());
        List<Object> events = host.listen("rallerex/video_events/" + id);
        host.idle(100);
        // On the 404 the state drops to IDLE just before the error event.
        assertEquals(state("IDLE"), events.get(events.size() - 2));
        assertEquals("error VideoError: Video player had error v1.PlaybackException: Response code: 404", events.get(events.size() - 1));
        Map<?, ?> report = (Map<?, ?>) reports.get(reports.size() - 1);
        assertEquals("video_native_error", report.get("stage"));
        // The report carries the playback exception's numeric code and its name.
        assertEquals(2004, report.get("native_error_code"));
        assertEquals("ERROR_CODE_IO_BAD_HTTP_STATUS", report.get("native_error_name"));
    }

    @Test
    public void behindTheLiveWindowRestartsAtTheLiveEdge() {
        String url = host.servePlaylist("/live.m3u8", 5, 1, false);
        // The first segment fails with status 500, so the engine stops in playback state 1 below.
        host.server.responses.get("/s0.ts").status = 500;
        long id = host.create(url, PlayerType.HLS, new HashMap<>());
        List<Object> events = host.listen("rallerex/video_events/" + id);
        host.idle(100);
        assertEquals(1, host.engine(id).getPlaybackState());
        host.server.responses.get("/s0.ts").status = 200;
        // The engine stand-in keeps no live window; its listeners get the error it would report.
        v1.PlaybackException behind = new v1.PlaybackException("Behind live window", null, 1002);
        int before = events.size();
        host.engine(id).listeners.sendEvent(10, listener -> ((v1.PlayerListener) listener).onPlayerError(behind));
        host.idle(100);
        // Recovery starts with BUFFERING and ends READY at position 2000.
        assertEquals(state("BUFFERING"), events.get(before));
        assertEquals(state("READY"), events.get(events.size() - 1));
        assertEquals(2000L, host.engine(id).getCurrentPosition());
        // The playlist has been fetched a second time, so the restart reloaded it.
        assertEquals(2, host.server.hits("/live.m3u8"));
    }

    @Test
    public void anUnknownDurationDefersInitializedByTwoSeconds() {
        long id = host.create(host.servePlaylist("/live.m3u8", 5, 1, false), PlayerType.HLS, new HashMap<>());
        List<Object> events = host.listen("rallerex/video_events/" + id);
        host.idle(1900);
        // At 1900 ms the player is READY, but initialized has not been sent yet.
        assertEquals(state("READY"), events.get(events.size() - 1));
        assertFalse(events.stream().anyMatch(e -> ((Map<?, ?>) e).get("event").equals("initialized")));
        host.idle(200);
        Map<?, ?> initialized = (Map<?, ?>) events.get(events.size() - 1);
        assertEquals("initialized", initialized.get("event"));
        // The unknown duration is passed on as is, the value Long.MIN_VALUE + 1.
        assertEquals(-9223372036854775807L, initialized.get("duration"));
    }

    static Map<String, Object> state(String state) {
        return event("playbackStateChanged", "state", state);
    }
}
