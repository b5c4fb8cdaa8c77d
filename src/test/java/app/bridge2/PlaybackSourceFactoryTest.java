/*
 * Checks how VideoPlayerPlugin.buildSource turns a URL and an optional player-type hint into a
 * media item and a source factory. It also checks how releasing a source, run as MessageRunnable
 * type 5, treats the HTTP client behind it. built reduces a source to its item's MIME type and its
 * factory's class name, so each case fits in one assertion. The release test starts reads on other
 * threads through the factory's data source factory before releasing. Teardown resets
 * NetworkMonitor's static connectivity manager and cache, so a shared pool built in one test is
 * not found by the next.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import b2.DataSource;
import b2.DataSpec;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import media.MediaSourceSpec;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalHttpServer;

/** Building a player's media source from its URL, and releasing a network source's HTTP client. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackSourceFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final LocalHttpServer server = new LocalHttpServer();

    @After
    public void stop() {
        NetworkMonitor.connectivityManager = null;
        NetworkMonitor.cache.clearCache();
    }

    private static MediaSourceSpec source(String url, PlayerType hint, HashMap<String, String> headers) {
        return VideoPlayerPlugin.buildSource(new PlayerCreationOptions(url, hint, headers, null, null));
    }

    /** The item's MIME type and the factory's class. */
    private String built(String url, PlayerType hint) {
        MediaSourceSpec source = source(url, hint, new HashMap<>());
        v1.LocalConfiguration item = source.toMediaItem().localConfiguration;
        // The item keeps the URL exactly as given.
        assertEquals(Uri.parse(url), item.uri);
        return item.mimeType + " " + source.createSourceFactory(context).getClass().getName();
    }

    @Test
    public void eachUrlGetsTheItemAndFactoryOfItsKind() {
        String hls = HlsMediaSource.Factory.class.getName();
        // An asset URL gets no MIME type and the default factory.
        assertEquals("null v2.DefaultMediaSourceFactory", built("asset:///clips/a.mp4", null));
        assertEquals("null " + RtspMediaSource.Factory.class.getName(), built("rtsp://127.0.0.1/live", null));
        // The HLS hint sets the HLS MIME type and selects the HLS factory.
        assertEquals("application/x-mpegURL " + hls, built(server.url("/hls/master"), PlayerType.HLS));
        assertEquals("application/dash+xml v2.DefaultMediaSourceFactory", built(server.url("/dash/manifest"), PlayerType.DASH));
        assertEquals("application/vnd.ms-sstr+xml v2.DefaultMediaSourceFactory", built(server.url("/ss/Manifest"), PlayerType.SS));
        assertEquals("null v2.DefaultMediaSourceFactory", built(server.url("/clip.mp4"), null));
        // A .m3u8 path without a hint still selects the HLS factory, but the item gets no MIME
        // type.
        assertEquals("null " + hls, built(server.url("/index.m3u8"), null));

        // Malformed asset and RTSP URLs are refused before an id is used.
        VideoPlayerPlugin plugin = new VideoPlayerPlugin();
        // The three cases are an asset URL with no slashes, an asset URL with a host part, and an
        // RTSP URL with one slash.
        for (String url : Arrays.asList("asset:clips/a.mp4", "asset://a.mp4", "rtsp:/127.0.0.1/live")) {
            assertThrows(IllegalArgumentException.class,
                    () -> plugin.createPlayer(new PlayerCreationOptions(url, null, new HashMap<>(), null, null)));
        }
        assertEquals(1L, plugin.nextPlayerId);
    }

    /** Opens the URL on another thread through the source's factory and reads 1 KiB of it. */
    private static CompletableFuture<DataSource> openAndReadSome(v2.DefaultMediaSourceFactory factory, String url) {
        // The open and read block until the server answers, so they run on the common pool and the
        // test thread stays free to release.
        return CompletableFuture.supplyAsync(() -> {
            DataSource source = factory.dataSourceFactory.createDataSource();
            try {
                source.open(new DataSpec(Uri.parse(url)));
                source.read(new byte[1024], 0, 1024);
            } catch (IOException e) {
                // The supplier cannot throw a checked exception, so the IOException is wrapped and
                // surfaces as the cause of the future's ExecutionException.
                throw new RuntimeException(e);
            }
            return source;
        });
    }

    private static void readRest(DataSource source) throws IOException {
        byte[] buffer = new byte[65536];
        // Reads until read returns -1 at the end of input; any failure along the way propagates as
        // IOException.
        while (source.read(buffer, 0, buffer.length) != -1) {
        }
    }

    @Test
    public void releaseCancelsTheCallsAndEvictsTheSourcesOwnPoolButNotASharedOne() throws Exception {
        // The slow clip answers only after 3000 ms, and the long one is far bigger than the 1 KiB
        // first read, so both calls are still open when release runs.
        server.serve("/slow.mp4", new byte[1000]).delayMs = 3000L;
        server.serve("/long.mp4", new byte[4000000]);
        PlaybackSourceFactory own = (PlaybackSourceFactory) source(server.url("/slow.mp4"), null, new HashMap<>());
        v2.DefaultMediaSourceFactory factory = (v2.DefaultMediaSourceFactory) own.createSourceFactory(context);
        CompletableFuture<DataSource> waiting = openAndReadSome(factory, server.url("/slow.mp4"));
        DataSource dropped = openAndReadSome(factory, server.url("/long.mp4")).get(5, TimeUnit.SECONDS);
        // Polls until the server has seen the slow request, giving up after 5 s, so release meets
        // a call already in flight.
        for (long end = System.currentTimeMillis() + 5000L; server.hits("/slow.mp4") == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(5L);
        }

        long start = System.currentTimeMillis();
        new MessageRunnable(5, own).run();
        ExecutionException cancelled = assertThrows(ExecutionException.class, () -> waiting.get(5, TimeUnit.SECONDS));
        // The cause chain is ExecutionException, then the supplier's RuntimeException, then the
        // IOException from the cancelled call.
        assertTrue(cancelled.getCause().getCause() instanceof IOException);
        // Well under the server's 3000 ms delay, so the waiting call ended through cancellation
        // rather than a reply.
        assertTrue(System.currentTimeMillis() - start < 2000L);
        // The read that had already started also fails when continued.
        assertThrows(IOException.class, () -> readRest(dropped));

        // A source on the network's shared pool keeps its connections.
        PluginHost.useActiveNetwork();
        PlaybackSourceFactory shared = (PlaybackSourceFactory) source(server.url("/long.mp4"), null, new HashMap<>());
        factory = (v2.DefaultMediaSourceFactory) shared.createSourceFactory(context);
        // Once an active network is set up, the source takes the custom client from the network's
        // shared pool.
        assertTrue(shared.useCustomClient);
        DataSource reading = openAndReadSome(factory, server.url("/long.mp4")).get(5, TimeUnit.SECONDS);
        new MessageRunnable(5, shared).run();
        // Reading to the end without an exception shows release left the shared pool's connection
        // working.
        readRest(reading);
    }
}
