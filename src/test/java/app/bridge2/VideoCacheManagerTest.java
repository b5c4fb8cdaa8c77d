package app.bridge2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import b2.DataSpec;
import io.flutter.embedding.engine.renderer.m_2;
import io.flutter.plugin.platform.p;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import messaging.CallChannel;
import messaging.Messenger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import plugins.PluginBinding;
import reply.MethodReply;
import testing.LocalHttpServer;

/** Preload over "rallerex/video_buffer_cache", with the channel set up by the plug-in's attach. */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheManagerTest {
    private static final String PENDING = "pending";
    private final LocalHttpServer server = new LocalHttpServer();
    private final Messenger messenger = new Messenger();
    private final VideoPlayerPlugin plugin = new VideoPlayerPlugin();

    public VideoCacheManagerTest() throws IOException {
    }

    @Before
    public void attach() {
        VideoCacheManager.cache = null;
        plugin.onAttachedToEngine(new PluginBinding(RuntimeEnvironment.getApplication(), messenger, new m_2(), new p()));
    }

    @After
    public void stop() {
        server.close();
    }

    private Object[] send(String method, Map<String, Object> arguments) {
        Object[] reply = {PENDING};
        new CallChannel(messenger, "rallerex/video_buffer_cache").invokeMethod(method, arguments, new MethodReply() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = code;
            }

            @Override
            public void notImplemented() {
                reply[0] = "not implemented";
            }
        });
        return reply;
    }

    private Object[] startPreload(String key, String path, Map<String, String> headers) {
        return send("preload", Map.of("key", key, "url", server.url(path), "headers", headers));
    }

    /** The answer, which comes on the main thread once the warm-up ended. */
    private static Object await(Object[] reply) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000L; reply[0] == PENDING && System.currentTimeMillis() < end; ) {
            Thread.sleep(5L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply[0];
    }

    private Object preload(String key, String path) throws InterruptedException {
        return await(startPreload(key, path, new HashMap<>()));
    }

    static byte[] media(int size) {
        return WatchedDiskCacheTest.media(size, size);
    }

    private static long cachedBytes() {
        long bytes = 0L;
        for (String key : VideoCacheManager.cache.getKeys()) {
            bytes += VideoCacheManager.cache.getCachedBytes(0L, -1L, key);
        }
        return bytes;
    }

    private void serveMediaPlaylist(String path, String tags, double... durations) {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:9\n").append(tags);
        for (int i = 0; i < durations.length; i++) {
            playlist.append("#EXTINF:").append(durations[i]).append(",\ns").append(i).append(".ts\n");
        }
        server.serve(path, playlist.append("#EXT-X-ENDLIST\n").toString());
    }

    @Test
    public void hlsWarmUpCachesTheFirstVariantsFirstSegmentsAndPlaybackReadsThemFromTheCache() throws Exception {
        server.serve("/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nlow.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000\nhigh.m3u8\n");
        // With an init segment and an AES key, each fetched once.
        serveMediaPlaylist("/low.m3u8", "#EXT-X-MAP:URI=\"init.mp4\"\n#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\"\n", 4, 4, 4, 4, 4, 4);
        server.serve("/init.mp4", media(700));
        server.serve("/key.bin", media(16));
        for (int i = 0; i < 6; i++) {
            server.serve("/s" + i + ".ts", media(2000 + i));
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "token");
        assertEquals(true, await(startPreload("feed", "/master.m3u8", headers)));
        assertEquals(Arrays.asList(1, 1, 1, 1, 0, 0, 0), Arrays.asList(server.hits("/s0.ts"), server.hits("/s1.ts"),
                server.hits("/s2.ts"), server.hits("/s3.ts"), server.hits("/s4.ts"), server.hits("/s5.ts"), server.hits("/high.m3u8")));
        assertEquals(Arrays.asList(1, 1), Arrays.asList(server.hits("/init.mp4"), server.hits("/key.bin")));
        assertEquals("token", server.lastHeaders.get("/s0.ts").get("authorization"));

        // A player with the same headers and the preload key reads the warmed segments.
        headers.put("X-Rallerex-Playback-Cache", "feed");
        HlsMediaSource.Factory hls = (HlsMediaSource.Factory) VideoPlayerPlugin.buildSource(new PlayerCreationOptions(
                server.url("/master.m3u8"), PlayerType.HLS, headers, null, null)).createSourceFactory(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 4; i++) {
            assertArrayEquals(media(2000 + i), WatchedDiskCacheTest.read(hls.dataSourceFactory.e(1), new DataSpec(Uri.parse(server.url("/s" + i + ".ts")))));
            assertEquals(1, server.hits("/s" + i + ".ts"));
        }
        assertArrayEquals(media(700), WatchedDiskCacheTest.read(hls.dataSourceFactory.e(1), new DataSpec(Uri.parse(server.url("/init.mp4")))));
        assertEquals(1, server.hits("/init.mp4"));
    }

    @Test
    public void hlsWarmUpStopsAtALongSegmentAndAtTheBudget() throws Exception {
        serveMediaPlaylist("/long.m3u8", "", 4, 8, 4);
        for (int i = 0; i < 3; i++) {
            server.serve("/s" + i + ".ts", media(1000));
        }
        assertEquals(true, preload("long", "/long.m3u8"));
        assertEquals(Arrays.asList(1, 0, 0), Arrays.asList(server.hits("/s0.ts"), server.hits("/s1.ts"), server.hits("/s2.ts")));

        // A 5 MB first segment ends the warm-up at 4 MiB read (playlist included), which still answers true.
        serveMediaPlaylist("/big.m3u8", "", 4, 4);
        server.serve("/s0.ts", media(5000000));
        assertEquals(true, preload("big", "/big.m3u8"));
        assertEquals(0, server.hits("/s1.ts"));
        long playlist = server.responses.get("/big.m3u8").body.length;
        assertEquals(4194304L - playlist + 1000L /* the first warm-up's s0 */, cachedBytes());
    }

    @Test
    public void progressiveWarmUpCachesTheFirstTwoMebibytesAtAbout256KiBPerSecond() throws Exception {
        server.serve("/big.m4v", media(2300000));
        server.serve("/small.mp4", media(100000));
        long start = SystemClock.elapsedRealtime();
        assertEquals(true, preload("big", "/big.m4v"));
        long elapsed = SystemClock.elapsedRealtime() - start;
        assertEquals(2097152L, cachedBytes());
        // The last 16 KiB read may start once 2 MiB - 16 KiB are in: 7.94 s at 256 KiB/s.
        assertTrue(String.valueOf(elapsed), elapsed >= 7937L && elapsed < 8500L);
        assertEquals(true, preload("small", "/small.mp4"));
        assertEquals(2097152L + 100000L, cachedBytes());
    }

    @Test
    public void answersFalseWhenFailedOrCancelledAndCancelStopsTheWarmUp() throws Exception {
        assertEquals(false, preload("missing", "/missing.m3u8"));
        serveMediaPlaylist("/slow.m3u8", "", 4, 4);
        server.serve("/s0.ts", media(1000)).delayMs = 300L;
        server.serve("/s1.ts", media(1000));
        Object[] reply = startPreload("slow", "/slow.m3u8", new HashMap<>());
        for (long end = System.currentTimeMillis() + 5000L; server.hits("/s0.ts") == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(5L);
        }
        assertEquals(null, await(send("cancel", null)));
        assertEquals(false, await(reply));
        assertEquals(0, server.hits("/s1.ts"));
    }

    @Test
    public void evictRemovesTheKeysUnderItsPrefixOnly() throws Exception {
        server.serve("/a.mp4", media(1000));
        assertEquals(true, preload("a", "/a.mp4"));
        assertEquals(true, preload("ab", "/a.mp4"));
        HashSet<String> kept = new HashSet<>(VideoCacheManager.cache.getKeys());
        kept.removeIf(key -> key.startsWith("a:"));
        assertEquals(1, kept.size());

        assertEquals(null, await(send("evict", Map.of("key", "a"))));
        plugin.preloadManager.executor.submit(() -> { }).get();
        assertEquals(kept, VideoCacheManager.cache.getKeys());
    }
}
