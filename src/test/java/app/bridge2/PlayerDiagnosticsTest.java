package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testing.LocalHttpServer;

/** Startup metrics and the diagnostics a player reports to Dart. */
@RunWith(RobolectricTestRunner.class)
public class PlayerDiagnosticsTest {
    private LocalHttpServer server;
    private PluginHost host;
    private final List<Map<?, ?>> reports = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        host = new PluginHost();
        new messaging.CallChannel(host.messenger, "rallerex/video_codec_diagnostics").setHandler((call, reply) -> {
            assertEquals("event", call.method);
            reports.add((Map<?, ?>) call.arguments);
            reply.success(null);
        });
    }

    @After
    public void tearDown() {
        host.api("initialize");
        server.close();
    }

    @Test
    public void reportsQueuedBeforeRegistrationAreForwardedFirst() {
        long id = texturePlayer(new HashMap<>());
        assertEquals(1, reports.size());
        assertEquals("video_playback_state", reports.get(0).get("stage"));
        assertEquals("BUFFERING", reports.get(0).get("native_state"));
        assertEquals(id, reports.get(0).get("player_id"));
        assertTrue(host.plugin.players.get(id).diagnostics.c.isEmpty());
        host.idle(100);
        assertEquals("video_input_format", reports.get(1).get("stage"));
    }

    @Test
    public void reportStateSendsTheStateSnapshot() {
        long id = texturePlayer(new HashMap<>());
        host.idle(100);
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
        headers.put("X-Rallerex-Playback-Disk-Key", "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef");
        long id = texturePlayer(headers);
        host.idle(100);
        Map<?, ?> metrics = (Map<?, ?>) host.call("rallerex/video_diagnostics/" + id, "getEventMetrics", null);
        for (String key : new String[] {"native_manifest_start_ms", "native_manifest_load_ms", "native_media_start_ms",
                "native_media_load_ms", "native_ready_ms", "native_ready_buffered_ms", "native_first_frame_ms"}) {
            assertTrue(key, metrics.containsKey(key));
        }
        assertTrue(logged("LumoPlaybackCache", "stage=first_frame"));
        host.api("disposePlayer", id);
        assertFalse(logged("AcmePlaybackStartup", "native_dispose_ms"));
    }

    @Test
    public void disposingBeforeStartupEndsLogsTheMetrics() {
        long id = host.create(PluginHost.serveHls(server), PlayerType.HLS, new HashMap<>());
        host.api("disposePlayer", id);
        assertTrue(logged("AcmePlaybackStartup", "native_dispose_ms="));
        assertTrue(logged("AcmePlaybackStartup", "native_buffered_ms=0"));
    }

    private long texturePlayer(HashMap<String, String> headers) {
        PlayerCreationOptions options = new PlayerCreationOptions(PluginHost.serveHls(server), PlayerType.HLS, headers, null, null);
        return ((TexturePlayerIds) host.api("createTexturePlayer", options).get(0)).playerId;
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }
}
