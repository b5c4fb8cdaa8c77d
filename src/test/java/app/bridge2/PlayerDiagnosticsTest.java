/*
 * Checks the diagnostic reports a player sends over the codec diagnostics channel and the startup
 * metrics it logs. setUp installs a handler on that channel before any player is created; the
 * handler asserts each call is an event and keeps its argument map in reports. Players are created
 * through the PluginHost rule and advanced with idle. Each test then reads back the channel
 * reports and the startup log entries, and httpLogged parses those entries into per-request host,
 * status and transport values.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlayerDiagnosticsTest {
    @Rule
    public final PluginHost host = new PluginHost();
    private final List<Map<?, ?>> reports = new ArrayList<>();

    @Before
    public void setUp() {
        new messaging.CallChannel(host.messenger, "rallerex/video_codec_diagnostics").setHandler((call, reply) -> {
            assertEquals("event", call.method);
            reports.add((Map<?, ?>) call.arguments);
            reply.success(null);
        });
    }

    @Test
    public void reportsQueuedBeforeRegistrationComeFirstAndReportStateSendsTheSnapshot() {
        long id = texturePlayer(new HashMap<>());
        // Right after creation exactly one report has arrived, and the player's pending queue is
        // already drained.
        assertEquals(1, reports.size());
        Map<?, ?> first = reports.get(0);
        assertEquals("video_playback_state", first.get("stage"));
        assertEquals("BUFFERING", first.get("native_state"));
        assertEquals(id, first.get("player_id"));
        assertTrue(host.plugin.players.get(id).diagnostics.pendingReports.isEmpty());
        host.idle(100);
        // After 100 ms the next report describes the video input format.
        assertEquals("video_input_format", reports.get(1).get("stage"));
        // reportState returns null and makes the player send one report with the given stage plus
        // a snapshot of its current state: READY, first frame rendered and a 1280-pixel width.
        assertEquals(null, host.call("rallerex/video_diagnostics/" + id, "reportState", Collections.singletonMap("stage", "probe")));
        Map<?, ?> report = reports.get(reports.size() - 1);
        assertEquals("probe", report.get("stage"));
        assertEquals("READY", report.get("native_state"));
        assertEquals(true, report.get("first_frame_rendered"));
        assertEquals(1280, report.get("format_width"));
        assertEquals(id, report.get("player_id"));
    }

    @Test
    public void startupMetricsAreGatheredAndLoggedAtFirstFrame() {
        HashMap<String, String> headers = new HashMap<>();
        // The disk key header reuses the key from WatchedDiskCacheTest.
        headers.put("X-Rallerex-Playback-Disk-Key", WatchedDiskCacheTest.DISK_KEY);
        long id = texturePlayer(headers);
        host.idle(100);
        Map<?, ?> metrics = (Map<?, ?>) host.call("rallerex/video_diagnostics/" + id, "getEventMetrics", null);
        // Each startup phase has a timing by the time the first frame is rendered.
        for (String key : new String[] {"native_manifest_start_ms", "native_manifest_load_ms", "native_media_start_ms",
                "native_media_load_ms", "native_ready_ms", "native_ready_buffered_ms", "native_first_frame_ms"}) {
            assertTrue(key, metrics.containsKey(key));
        }
        assertTrue(logged("LumoPlaybackCache", "stage=first_frame"));
        assertTrue(httpLogged().containsAll(List.of("4", "1")));
        host.api("disposePlayer", id);
        // Startup was already logged at the first frame, so disposing adds no dispose timing.
        assertFalse(logged("AcmePlaybackStartup", "native_dispose_ms"));
    }

    @Test
    public void disposingBeforeStartupEndsLogsTheMetrics() {
        long id = host.create(host.serveHls(), PlayerType.HLS, new HashMap<>());
        host.api("disposePlayer", id);
        assertTrue(logged("AcmePlaybackStartup", "native_dispose_ms="));
        // Disposed before any buffering happened, the buffered time is logged as 0.
        assertTrue(logged("AcmePlaybackStartup", "native_buffered_ms=0"));
        // Players with no view render no first frame: their dispose logs name the calls they made.
        host.server.serve("/v.mp4", new byte[4096]);
        // The HLS player's log names two requests, with transports "4" then "1", and the MP4
        // player's names one, with "0".
        assertEquals(List.of("4", "1"), disposedAfterLoading(host.server.url("/master.m3u8")));
        assertEquals(List.of("0"), disposedAfterLoading(host.server.url("/v.mp4")));
    }

    /** Disposes a player that read its stream: the data types of the calls its dispose log names. */
    private List<String> disposedAfterLoading(String url) {
        // Cleared so only this player's log entries are parsed.
        ShadowLog.clear();
        long id = host.create(url, null, new HashMap<>());
        host.idle(100);
        host.api("disposePlayer", id);
        return httpLogged();
    }

    private long texturePlayer(HashMap<String, String> headers) {
        PlayerCreationOptions options = new PlayerCreationOptions(host.serveHls(), PlayerType.HLS, headers, null, null);
        // The created player's id is the first element of the call's reply.
        return ((TexturePlayerIds) host.api("createTexturePlayer", options).get(0)).playerId;
    }

    /** The data types of the logged native_http_<n>_* values, each for the served host with status 200. */
    private static List<String> httpLogged() {
        Map<String, String> values = new HashMap<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AcmePlaybackStartup")) {
            // The key is what follows the first space up to the first '='; a limit of 2 keeps any
            // later '=' inside the value.
            String[] entry = item.msg.substring(item.msg.indexOf(' ') + 1).split("=", 2);
            values.put(entry[0], entry[1]);
        }
        List<String> dataTypes = new ArrayList<>();
        // Numbering starts at 1 and stops at the first missing host, so a gap in the numbers ends
        // the list.
        for (int n = 1; values.containsKey("native_http_" + n + "_host"); n++) {
            assertEquals("127.0.0.1", values.get("native_http_" + n + "_host"));
            assertEquals("200", values.get("native_http_" + n + "_status"));
            dataTypes.add(values.get("native_http_" + n + "_transport"));
        }
        return dataTypes;
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }
}
