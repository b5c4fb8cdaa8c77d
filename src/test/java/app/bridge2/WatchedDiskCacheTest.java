/*
 * Tests the disk cache behind the playback source factory, reading through the data sources it
 * hands out the way the engine does. Each test serves bytes from a local HTTP server and builds a
 * factory through VideoPlayerPlugin.buildSource with the playback disk key header. It then checks
 * the bytes read, the server's hit counts, and the cache's keys, spans and metadata. The cache,
 * its retry time and its index live in static fields of HttpCacheKeys and VideoCacheManager, so
 * freshCache clears them before each test. HLS segments are read with createDataSource(1) only
 * after loadPlaylist has parsed the playlist, because the parser is what records each segment's
 * cache key.
 */
package app.bridge2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import b2.DataSource;
import b2.DataSpec;
import c2.CacheSpan;
import c2.ContentMetadata;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import testing.LocalHttpServer;

/** The watched disk cache, read as the engine reads through a player's source factory. */
@RunWith(RobolectricTestRunner.class)
public class WatchedDiskCacheTest {
    /**
     * Sent in the X-Rallerex-Playback-Disk-Key header by factory(); the first test checks that
     * this header never reaches the server.
     */
    static final String DISK_KEY = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
    /**
     * JUnit builds a new test instance per test, so each test gets its own server, paths and hit
     * counts.
     */
    @Rule
    public final LocalHttpServer server = new LocalHttpServer();
    /**
     * Set by factory() so that tests can read its diskCache counters and bytesTransferred after
     * reading.
     */
    private PlaybackSourceFactory source;

    /**
     * The i / 256 term makes each 256-byte block differ from the one before: with seed 1, byte 0
     * is 1 and byte 256 is (7936 + 1 + 1) mod 256 = 2. A read shifted by a whole block therefore
     * fails assertArrayEquals.
     */
    static byte[] media(int size, int seed) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31 + i / 256 + seed);
        }
        return bytes;
    }

    /**
     * Reads 4096-byte chunks until read returns -1, then closes the source, so the result is
     * everything from the spec's position to its end or length.
     */
    static byte[] read(DataSource source, DataSpec spec) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        source.open(spec);
        byte[] buffer = new byte[4096];
        for (int n = source.read(buffer, 0, buffer.length); n != -1; n = source.read(buffer, 0, buffer.length)) {
            out.write(buffer, 0, n);
        }
        source.close();
        return out.toByteArray();
    }

    /**
     * Length -1 leaves the read open-ended, so read() returns the rest of the resource from the
     * given position, as the reads from 4000 and 2000 rely on.
     */
    static DataSpec spec(String url, long position) {
        return new DataSpec(Uri.parse(url), 0L, 1, null, Collections.emptyMap(), position, -1L, null, 0);
    }

    /**
     * Clearing the statics keeps one test's open cache, retry time and index from leaking into the
     * next; retryAfter 0 lets the first open be attempted at once.
     */
    @Before
    public void freshCache() {
        HttpCacheKeys.cache = null;
        HttpCacheKeys.retryAfter = 0L;
        HttpCacheKeys.cacheIndex = null;
        VideoCacheManager.cache = null;
    }

    /**
     * Returns the response so a test can change its ETag between reads, as the signature test does
     * in its third round.
     */
    private LocalHttpServer.Response serve(String path, byte[] body, String etag) {
        LocalHttpServer.Response response = server.serve(path, body);
        response.headers.put("ETag", etag);
        return response;
    }

    /** The source factory a player of this URL gets, with the playback disk key. */
    private Object factory(String path, PlayerType hint) {
        // An Authorization value and the user agent "agent/1" go in with the disk key; the first
        // test checks that the first two are forwarded and the key is not.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Rallerex-Playback-Disk-Key", DISK_KEY);
        headers.put("Authorization", "token");
        // A null hint gives a progressive factory and PlayerType.HLS gives an
        // HlsMediaSource.Factory, as the casts in the tests show.
        source = (PlaybackSourceFactory) VideoPlayerPlugin.buildSource(new PlayerCreationOptions(server.url(path), hint, headers, "agent/1", null));
        return source.createSourceFactory(RuntimeEnvironment.getApplication());
    }

    /**
     * A fresh data source is made for each read, so no state carries over from one read to the
     * next except what the cache holds.
     */
    private byte[] readProgressive(v2.DefaultMediaSourceFactory factory, String path, long position) throws IOException {
        return read(factory.dataSourceFactory.createDataSource(), spec(server.url(path), position));
    }

    /** Loads a media playlist as the engine does: through createDataSource(4), then the factory's parser. */
    private static void loadPlaylist(HlsMediaSource.Factory hls, String url) throws IOException {
        // Parsing the fetched bytes with the factory's parser is what records the segment URLs and
        // their keys (keysOf reads them back), so segment reads must follow this.
        byte[] bytes = read(hls.dataSourceFactory.createDataSource(4), spec(url, 0L));
        hls.playlistParserFactory.createPlaylistParser().parse(Uri.parse(url), new ByteArrayInputStream(bytes));
    }

    @Test
    public void progressiveReadComesFromTheNetworkWithItsMetadataThenFromTheCache() throws IOException {
        byte[] body = media(50000, 1);
        serve("/v/clip.mp4", body, "\"v1\"");
        v2.DefaultMediaSourceFactory factory = (v2.DefaultMediaSourceFactory) factory("/v/clip.mp4", null);

        assertArrayEquals(body, readProgressive(factory, "/v/clip.mp4", 0L));
        // The first read makes two requests; the repeat below adds only one, the HEAD, so the
        // network fill costs one GET on top of the lookup.
        assertEquals(2, server.hits("/v/clip.mp4"));
        // Only one resource has been read, so the cache holds a single key and the iterator's
        // first item is its entry.
        String key = HttpCacheKeys.cache.getKeys().iterator().next();
        ContentMetadata metadata = HttpCacheKeys.cache.getContentMetadata(key);
        // The entry records the resource key from diskCache.buildCacheKey, the ETag with its
        // quotes, and the length as the decimal string "50000".
        assertEquals(source.diskCache.buildCacheKey(Uri.parse(server.url("/v/clip.mp4"))), metadata.getString("rallerex_resource", ""));
        assertEquals("\"v1\"", metadata.getString("rallerex_etag", ""));
        assertEquals("50000", metadata.getString("rallerex_length", ""));
        assertEquals(50000L, source.diskCache.uriKeyCache.bytesWritten.get());
        // lastHeaders holds the headers of the latest request for each path, with lowercased
        // names.
        Map<String, String> sent = server.lastHeaders.get("/v/clip.mp4");
        // Joining the three values into one string checks them in a single assert; "null" in third
        // place means the disk key header was not sent.
        assertEquals("token agent/1 null", sent.get("authorization") + " " + sent.get("user-agent") + " " + sent.get("x-rallerex-playback-disk-key"));

        // Only the HEAD that finds the key reaches the server now.
        assertArrayEquals(body, readProgressive(factory, "/v/clip.mp4", 0L));
        // Hits go from 2 to 3: the HEAD found the same key, and the body came from disk.
        assertEquals(3, server.hits("/v/clip.mp4"));
        assertEquals(50000L, source.diskCache.uriKeyCache.bytesRead.get());
        // Both reads delivered 50000 bytes, yet bytesTransferred stays at 50000, so the second
        // read, served from disk, adds nothing to it.
        assertEquals(50000L, source.bytesTransferred.get());
    }

    @Test
    public void hlsSegmentsAreReadThroughTheKeysTheirPlaylistGave() throws IOException {
        byte[] segment = media(3000, 2);
        serve("/hls/s0.ts", segment, "\"s0\"");
        // A one-segment playlist whose segment URL is relative, so the parser must resolve it
        // against the playlist URL for the key lookup to match /hls/s0.ts.
        server.serve("/hls/media.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\ns0.ts\n#EXT-X-ENDLIST\n");
        HlsMediaSource.Factory hls = (HlsMediaSource.Factory) factory("/hls/media.m3u8", PlayerType.HLS);

        loadPlaylist(hls, server.url("/hls/media.m3u8"));
        assertArrayEquals(segment, read(hls.dataSourceFactory.createDataSource(1), spec(server.url("/hls/s0.ts"), 0L)));
        assertArrayEquals(segment, read(hls.dataSourceFactory.createDataSource(1), spec(server.url("/hls/s0.ts"), 0L)));
        // One hit for two reads: the key came from the playlist, so unlike a progressive read, no
        // HEAD is sent and the second read is served from disk.
        assertEquals(1, server.hits("/hls/s0.ts"));
        // The cache's single key is exactly the one the parser recorded for the segment URL.
        assertEquals(HttpCacheKeys.cache.getKeys(), Collections.singleton(keysOf(hls).headers.get(server.url("/hls/s0.ts"))));
        // The playlist itself is not kept.
        loadPlaylist(hls, server.url("/hls/media.m3u8"));
        assertEquals(2, server.hits("/hls/media.m3u8"));
    }

    /**
     * The parser factory of an HLS factory built here is an app.hls.CacheFactory, and its cache
     * field maps segment URLs to their keys.
     */
    private static HttpCacheKeys keysOf(HlsMediaSource.Factory hls) {
        return ((app.hls.CacheFactory) hls.playlistParserFactory).cache;
    }

    @Test
    public void aNewSignatureReadsTheEntryOfTheSameResourceEtagAndLength() throws IOException {
        byte[] segment = media(4000, 3);
        // The response is kept so that the third round can change its ETag.
        LocalHttpServer.Response answer = serve("/sig/s0.ts", segment, "\"same\"");
        HlsMediaSource.Factory hls = (HlsMediaSource.Factory) factory("/sig/media.m3u8", PlayerType.HLS);
        // Three signed query strings that differ only in Expires and Signature, so every round
        // names the same resource through a new URL.
        String[] signatures = {"Expires=1&Signature=a&Key-Pair-Id=k", "Expires=2&Signature=b&Key-Pair-Id=k",
                "Expires=3&Signature=c&Key-Pair-Id=k"};
        for (int i = 0; i < signatures.length; i++) {
            // In the third round the server answers with another ETag, so the same resource and
            // length no longer match the stored entry.
            if (i == 2) {
                answer.headers.put("ETag", "\"changed\"");
            }
            // The playlist is served again each round so that the parser records the key for that
            // round's signed segment URL.
            server.serve("/sig/media.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\ns0.ts?" + signatures[i] + "\n#EXT-X-ENDLIST\n");
            loadPlaylist(hls, server.url("/sig/media.m3u8"));
            assertArrayEquals(segment, read(hls.dataSourceFactory.createDataSource(1), spec(server.url("/sig/s0.ts?" + signatures[i]), 0L)));
        }
        // GET, then HEAD (same ETag and length: the cached entry), then HEAD and GET (another ETag).
        assertEquals(4, server.hits("/sig/s0.ts"));
        // Two entries remain: one for the "same" ETag, shared by the first two signatures, and one
        // for "changed".
        assertEquals(2, HttpCacheKeys.cache.getKeys().size());
    }

    @Test
    public void entriesIdleForMoreThanSevenDaysGoOnTheNextOpenAndInTheSweep() throws Exception {
        // Two resources of 1000 bytes; after backdating, one is read again before the sweep and
        // the other only after it.
        serve("/old/a.mp4", media(1000, 4), "\"a\"");
        serve("/old/b.mp4", media(1000, 5), "\"b\"");
        v2.DefaultMediaSourceFactory factory = (v2.DefaultMediaSourceFactory) factory("/old/a.mp4", null);
        readProgressive(factory, "/old/a.mp4", 0L);
        readProgressive(factory, "/old/b.mp4", 0L);
        // The folder is taken before release so that its files can be backdated and the cache
        // reopened from them.
        File dir = HttpCacheKeys.cache.dir;
        HttpCacheKeys.cache.release();
        // Eight days is past the seven-day idle limit the test name states, so every backdated
        // entry counts as expired.
        long eightDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8);
        for (File file : dir.listFiles()) {
            file.setLastModified(eightDaysAgo);
        }
        // As in a later run: the cache is opened again from its folder.
        HttpCacheKeys.cache = null;

        // Reopening drops a's expired entry, so its read goes back to the network: 2 more hits on
        // top of the first read's 2 makes 4.
        readProgressive(factory, "/old/a.mp4", 0L);
        assertEquals(4, server.hits("/old/a.mp4"));
        // Two spans: a's new one and b's old one, which is still there until the sweep runs.
        assertEquals(2, spanCount());
        // The sweep the new cache scheduled 2 s out drops the other entry.
        for (long end = System.currentTimeMillis() + 5000L; spanCount() > 1 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20L);
        }
        assertEquals(1, spanCount());
        // b's entry was swept, so this read makes the same 2 requests as the first and b also
        // reaches 4.
        readProgressive(factory, "/old/b.mp4", 0L);
        assertEquals(4, server.hits("/old/b.mp4"));
    }

    /**
     * Sums the spans of every key in the cache held in HttpCacheKeys.cache, so it needs that cache
     * to be open.
     */
    private static int spanCount() {
        int spans = 0;
        for (String key : HttpCacheKeys.cache.getKeys()) {
            spans += HttpCacheKeys.cache.getCachedSpans(key).size();
        }
        return spans;
    }

    @Test
    public void aCacheErrorFallsBackToTheNetworkAtOpenAndMidReadFromThatPosition() throws IOException {
        byte[] body = media(30000, 6);
        serve("/err/clip.mp4", body, "\"e\"");
        v2.DefaultMediaSourceFactory factory = (v2.DefaultMediaSourceFactory) factory("/err/clip.mp4", null);
        // Length 10000 reads only bytes 0 to 9999, so the full read that follows adds a second
        // span starting at 10000, giving the 2 spans checked below.
        DataSpec head = new DataSpec(Uri.parse(server.url("/err/clip.mp4")), 0L, 1, null, Collections.emptyMap(), 0L, 10000L, null, 0);
        read(factory.dataSourceFactory.createDataSource(), head);
        readProgressive(factory, "/err/clip.mp4", 0L);
        String key = HttpCacheKeys.cache.getKeys().iterator().next();
        CacheSpan[] spans = HttpCacheKeys.cache.getCachedSpans(key).toArray(new CacheSpan[0]);
        assertEquals(2, spans.length);

        // The span after 10000 is lost: a read from 4000 gets the rest from the network.
        assertTrue(spans[1].file.delete());
        // The read starts in the first span on disk; at 10000 the deleted file makes the cache
        // fail mid-read, and bytes 10000 to 29999 come from the network at that position, 26000
        // bytes in all.
        assertArrayEquals(Arrays.copyOfRange(body, 4000, body.length), readProgressive(factory, "/err/clip.mp4", 4000L));
        // The first span is lost too: the open goes to the network.
        assertTrue(spans[0].file.delete());
        // With both files gone the cache fails at open, so all 28000 bytes from 2000 come from the
        // network.
        assertArrayEquals(Arrays.copyOfRange(body, 2000, body.length), readProgressive(factory, "/err/clip.mp4", 2000L));
    }

    @Test
    public void aCacheThatCannotBeOpenedIsPassedByAndTriedAgainAMinuteLater() throws IOException {
        byte[] body = media(3000, 9);
        serve("/blocked/clip.mp4", body, "\"b\"");
        // A plain file where the cache folder should be stops the cache from creating its folder.
        File blocker = new File(RuntimeEnvironment.getApplication().getCacheDir(), "playback-watched-v1");
        // The non-short-circuit | runs both mkdirs and createNewFile, and the assert passes if
        // either of them made something.
        assertTrue(blocker.getParentFile().mkdirs() | blocker.createNewFile());
        v2.DefaultMediaSourceFactory factory = (v2.DefaultMediaSourceFactory) factory("/blocked/clip.mp4", null);
        // The blocked cache does not stop playback: the bytes come from the network.
        assertArrayEquals(body, readProgressive(factory, "/blocked/clip.mp4", 0L));
        assertTrue(blocker.delete());
        // The blocker is gone, but the cache is not opened again within the retry wait, so
        // HttpCacheKeys.cache stays null.
        assertArrayEquals(body, readProgressive(factory, "/blocked/clip.mp4", 0L));
        assertNull(HttpCacheKeys.cache);
        // Moving the shadow clock 60 s forward passes the retry time, so the next read opens the
        // cache.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        assertArrayEquals(body, readProgressive(factory, "/blocked/clip.mp4", 0L));
        assertNotNull(HttpCacheKeys.cache);
    }

    @Test
    public void aWeakEtagGivesNoKeySoNothingIsCached() throws IOException {
        // The W/ prefix marks a weak ETag in HTTP, which gives no key here.
        serve("/weak/clip.mp4", media(2000, 7), "W/\"weak\"");
        v2.DefaultMediaSourceFactory factory = (v2.DefaultMediaSourceFactory) factory("/weak/clip.mp4", null);
        readProgressive(factory, "/weak/clip.mp4", 0L);
        assertArrayEquals(media(2000, 7), readProgressive(factory, "/weak/clip.mp4", 0L));
        // Four hits for two reads: each read makes two requests, and neither is served from disk.
        assertEquals(4, server.hits("/weak/clip.mp4"));
        assertNull(HttpCacheKeys.cache);
    }
}
