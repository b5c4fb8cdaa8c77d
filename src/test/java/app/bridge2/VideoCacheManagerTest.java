/*
 * Tests preload and evict over the buffer-cache method channel against the local server. Each
 * preload answers true when the warm-up finishes and false when it fails or is cancelled. The
 * checks use server hit counts, the bytes held in the static cache, and a data source built from
 * the plug-in's own source factory. Before each test the static cache reference is cleared, so
 * byte totals come only from that test's preloads.
 */
package app.bridge2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.SystemClock;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import b2.DataSpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.Answers;
import testing.LocalHttpServer;

/** Preload over "rallerex/video_buffer_cache", with the channel set up by the plug-in's attach. */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheManagerTest {
    @Rule
    public final PluginHost host = new PluginHost();
    private final LocalHttpServer server = host.server;

    @Before
    public void freshCache() {
        // Tests read VideoCacheManager.cache after a preload, so this also checks that a preload
        // sets it up again.
        VideoCacheManager.cache = null;
    }

    private Answers send(String method, Map<String, Object> arguments) {
        // Answers collects the channel's replies. await() blocks until one arrives, since warm-ups
        // run off the test thread.
        return host.invoke("rallerex/video_buffer_cache", method, arguments);
    }

    private Answers startPreload(String key, String path, Map<String, String> headers) {
        return send("preload", Map.of("key", key, "url", server.url(path), "headers", headers));
    }

    private Object preload(String key, String path) throws InterruptedException {
        return startPreload(key, path, new HashMap<>()).await();
    }

    static byte[] media(int size) {
        return WatchedDiskCacheTest.media(size, size);
    }

    /**
     * Adds up the cached bytes of each key in the cache.
     */
    private static long cachedBytes() {
        long bytes = 0L;
        for (String key : VideoCacheManager.cache.getKeys()) {
            bytes += VideoCacheManager.cache.getCachedBytes(0L, -1L, key);
        }
        return bytes;
    }

    /**
     * Builds an ended media playlist with a target duration of 9, the given tags, and one segment
     * sN.ts per duration.
     */
    private void serveMediaPlaylist(String path, String tags, double... durations) {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:9\n").append(tags);
        for (int i = 0; i < durations.length; i++) {
            playlist.append("#EXTINF:").append(durations[i]).append(",\ns").append(i).append(".ts\n");
        }
        server.serve(path, playlist.append("#EXT-X-ENDLIST\n").toString());
    }

    @Test
    public void hlsWarmUpCachesTheFirstVariantsFirstSegmentsAndPlaybackReadsThemFromTheCache() throws Exception {
        // Only the first variant, low.m3u8, is served. The zero count for high.m3u8 below shows
        // the warm-up uses the first variant alone.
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
        assertEquals(true, startPreload("feed", "/master.m3u8", headers).await());
        // Segments s0–s3 (4 × 4 s) are fetched once and s4–s5 not at all. The high playlist is
        // untouched, and the init segment and key are fetched once each.
        assertEquals(Arrays.asList(1, 1, 1, 1, 0, 0, 0, 1, 1), Arrays.asList(server.hits("/s0.ts"), server.hits("/s1.ts"), server.hits("/s2.ts"),
                server.hits("/s3.ts"), server.hits("/s4.ts"), server.hits("/s5.ts"), server.hits("/high.m3u8"), server.hits("/init.mp4"), server.hits("/key.bin")));
        // The Authorization header reached the segment request and is looked up here by its
        // lowercase name.
        assertEquals("token", server.lastHeaders.get("/s0.ts").get("authorization"));

        // A player with the same headers and the preload key reads the warmed segments.
        headers.put("X-Rallerex-Playback-Cache", "feed");
        HlsMediaSource.Factory hls = (HlsMediaSource.Factory) VideoPlayerPlugin.buildSource(new PlayerCreationOptions(
                server.url("/master.m3u8"), PlayerType.HLS, headers, null, null)).createSourceFactory(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 4; i++) {
            // The bytes match what was served, and the hit count stays at 1, so they came from the
            // cache, not the server.
            assertArrayEquals(media(2000 + i), WatchedDiskCacheTest.read(hls.dataSourceFactory.createDataSource(1), new DataSpec(Uri.parse(server.url("/s" + i + ".ts")))));
            assertEquals(1, server.hits("/s" + i + ".ts"));
        }
        assertArrayEquals(media(700), WatchedDiskCacheTest.read(hls.dataSourceFactory.createDataSource(1), new DataSpec(Uri.parse(server.url("/init.mp4")))));
        assertEquals(1, server.hits("/init.mp4"));
    }

    @Test
    public void hlsWarmUpStopsAtALongSegmentAndAtTheBudget() throws Exception {
        // Durations 4, 8 and 4: the warm-up stops at the 8 s segment, so only s0 is fetched.
        serveMediaPlaylist("/long.m3u8", "", 4, 8, 4);
        for (int i = 0; i < 3; i++) {
            server.serve("/s" + i + ".ts", media(1000));
        }
        assertEquals(true, preload("long", "/long.m3u8"));
        assertEquals(Arrays.asList(1, 0, 0), Arrays.asList(server.hits("/s0.ts"), server.hits("/s1.ts"), server.hits("/s2.ts")));

        // A 5 MB first segment ends the warm-up at 4 MiB read (playlist included), which still answers true.
        serveMediaPlaylist("/big.m3u8", "", 4, 4);
        // 5,000,000 bytes is more than the 4 MiB (4,194,304) budget.
        server.serve("/s0.ts", media(5000000));
        assertEquals(true, preload("big", "/big.m3u8"));
        assertEquals(0, server.hits("/s1.ts"));
        long playlist = server.responses.get("/big.m3u8").body.length;
        // The budget includes the playlist body, so segment bytes are 4,194,304 minus its length.
        // With a 100-byte playlist that is 4,194,204, plus the 1000 bytes kept from the earlier
        // "long" warm-up.
        assertEquals(4194304L - playlist + 1000L /* the first warm-up's s0 */, cachedBytes());
    }

    @Test
    public void progressiveWarmUpCachesTheFirstTwoMebibytesAtAbout256KiBPerSecond() throws Exception {
        // 2,300,000 bytes is more than 2 MiB (2,097,152), so exactly 2 MiB is cached. The
        // 100,000-byte file fits whole and adds to the total.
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
        // s0 answers after 300 ms, which leaves time to cancel while the warm-up waits on it.
        server.serve("/s0.ts", media(1000)).delayMs = 300L;
        server.serve("/s1.ts", media(1000));
        Answers reply = startPreload("slow", "/slow.m3u8", new HashMap<>());
        // Polls in real time for up to 5 s until the warm-up has asked for s0, so the cancel lands
        // during that read.
        for (long end = System.currentTimeMillis() + 5000L; server.hits("/s0.ts") == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(5L);
        }
        assertEquals(null, send("cancel", null).await());
        assertEquals(false, reply.await());
        // The cancelled warm-up answers false and never goes on to s1.
        assertEquals(0, server.hits("/s1.ts"));
    }

    @Test
    public void evictRemovesTheKeysUnderItsPrefixOnly() throws Exception {
        server.serve("/a.mp4", media(1000));
        assertEquals(true, preload("a", "/a.mp4"));
        assertEquals(true, preload("ab", "/a.mp4"));
        HashSet<String> kept = new HashSet<>(VideoCacheManager.cache.getKeys());
        // Cache keys are prefixed "key:". Removing the "a:" ones leaves exactly the "ab" preload's
        // key, so prefix "a" must not match "ab".
        kept.removeIf(key -> key.startsWith("a:"));
        assertEquals(1, kept.size());

        assertEquals(null, send("evict", Map.of("key", "a")).await());
        // The test waits on an empty task submitted to the preload executor before reading the
        // keys back.
        host.plugin.preloadManager.executor.submit(() -> { }).get();
        assertEquals(kept, VideoCacheManager.cache.getKeys());
    }
}
