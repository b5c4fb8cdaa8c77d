/*
 * Checks MultiplexCallbacks in three roles: parsing an HLS playlist while recording cache keys for
 * its segment URLs, guarding the surfaces of a camera capture session, and resolvers that start
 * camera work when given a completer. The playlist test reuses one HttpCacheKeys across several
 * parses to show how later playlists change its headers map. The resolver tests run CameraX
 * initialization through a queueing executor, so the test decides when that work runs.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import androidx.camera.core.impl.SurfaceClosedException;
import androidx.camera.core.impl.DeferrableSurface;
import app.bridge2.HttpCacheKeys;
import app.bridge2.KeyMapper;
import futures.ResultCompleter;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiplexCallbacksTest {

    @Test
    public void hlsPlaylistParseMapsSegmentUrlsToKeysOfThePlaylistDigest() throws Exception {
        // The headers map is the state under test; the other arguments only need to be valid.
        HttpCacheKeys keys = new HttpCacheKeys(RuntimeEnvironment.getApplication(), "dir", new HashMap(), new AtomicLong());
        MultiplexCallbacks parser = new MultiplexCallbacks(0, keys, new m2.PlaylistParser());
        byte[] vod = ("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXT-X-MAP:URI=\"init.mp4\"\n#EXTINF:4,\nseg0.m4s\n"
                + "#EXTINF:4,\nhttps://cdn.example/seg1.m4s\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8);

        // The playlist has an end tag, so the parse yields a media playlist.
        assertTrue(parser.parse(Uri.parse("https://host.example/v/index.m3u8"), new ByteArrayInputStream(vod))
                instanceof m2.MediaPlaylist);

        // Expected keys come from a KeyMapper seeded with the hex SHA-256 of the exact playlist
        // bytes, so changing the playlist text changes every key.
        KeyMapper key = new KeyMapper(keys, HttpCacheKeys.toHex(MessageDigest.getInstance("SHA-256").digest(vod)));
        HashMap<String, String> expected = new HashMap<>();
        // The init segment from EXT-X-MAP and the relative segment resolve against the playlist's
        // directory; the absolute URL stays as written.
        for (String url : Arrays.asList("https://host.example/v/init.mp4", "https://host.example/v/seg0.m4s",
                "https://cdn.example/seg1.m4s")) {
            expected.put(url, key.apply(url));
        }
        assertEquals(expected, keys.headers);

        // A live playlist (no end tag) maps nothing and keeps the keys of the others.
        byte[] live = "#EXTM3U\n#EXTINF:4,\nlive0.ts\n".getBytes(StandardCharsets.UTF_8);
        // The live playlist sits at a different URL, so the earlier entries remain.
        parser.parse(Uri.parse("https://host.example/live.m3u8"), new ByteArrayInputStream(live));
        assertEquals(expected, keys.headers);
        // Parsing the live playlist at the first playlist's URL empties the whole map.
        parser.parse(Uri.parse("https://host.example/v/index.m3u8"), new ByteArrayInputStream(live));
        assertEquals(Collections.emptyMap(), keys.headers);
    }

    @Test
    public void captureSessionOpensOnlyWithEverySurface() throws Exception {
        List<DeferrableSurface> deferred = Arrays.asList(new DeferrableSurface(), new DeferrableSurface());
        // Two deferred surfaces, matched by position to the list given to apply.
        MultiplexCallbacks check = new MultiplexCallbacks(0, new s.SynchronizedCaptureSessionBaseImpl(), new ArrayList<>(deferred));

        // A list with no nulls passes through unchanged inside a completed future.
        assertEquals(Arrays.asList("a", "b"), check.apply(Arrays.asList("a", "b")).get());
        // An empty list fails the future with IllegalArgumentException.
        Throwable empty = assertThrows(ExecutionException.class, () -> check.apply(new ArrayList<>()).get()).getCause();
        assertTrue(empty instanceof IllegalArgumentException);
        // A null at index 1 fails the future with SurfaceClosedException naming the deferred
        // surface at that same index.
        SurfaceClosedException closed = (SurfaceClosedException) assertThrows(ExecutionException.class, () -> check.apply(Arrays.asList("a", null)).get()).getCause();
        assertSame(deferred.get(1), closed.surface);

        List<String> calls = new ArrayList<>();
        d0.ListenableFuture opening = new d0.ListenableFuture();
        s.SynchronizedCaptureSession session = new s.SynchronizedCaptureSession() {
            @Override
            public void closeConfiguredSurfaces() {
                calls.add("session");
            }

            @Override
            public d0.ListenableFuture getOpeningBlocker() {
                return opening;
            }
        };
        // Kind 12 closes the session's configured surfaces, then releases the surface, and returns
        // the session's opening blocker itself.
        assertSame(opening, new MultiplexCallbacks(12, session, (androidx.camera.core.impl.UseCountedSurface) () -> calls.add("surface")).apply(null));
        // The log shows the session is handled before the surface.
        assertEquals(Arrays.asList("session", "surface"), calls);
    }

    @Test
    public void resolversStartTheCameraWorkThatCompletesThem() {
        i0.DefaultSurfaceProcessor processor = new i0.DefaultSurfaceProcessor();
        ResultCompleter glInit = new ResultCompleter();
        // The returned string is the completer's tag; the processor's initialization completes it
        // at once.
        assertEquals("Init GlRenderer", new MultiplexCallbacks(processor, new z.DynamicRange()).attachCompleter(glInit));
        assertTrue(glInit.done);
        // Once the processor is released, the same call leaves its completer unset.
        processor.released = true;
        ResultCompleter afterRelease = new ResultCompleter();
        new MultiplexCallbacks(processor, new z.DynamicRange()).attachCompleter(afterRelease);
        assertFalse(afterRelease.done);

        List<Runnable> queued = new ArrayList<>();
        // The executor only queues work, so CameraX initialization waits until the test runs it.
        z.CameraX cameraX = new z.CameraX(queued::add);
        ResultCompleter provider = new ResultCompleter();
        // The provider's completer depends on CameraX initialization and stays unset until the
        // queued work runs.
        assertEquals("ProcessCameraProvider-initializeCameraX", new MultiplexCallbacks(7, new n0.ProcessCameraProvider(), cameraX).attachCompleter(provider));
        ResultCompleter init = new ResultCompleter();
        assertEquals("CameraX initInternal",
                new MultiplexCallbacks(16, cameraX, RuntimeEnvironment.getApplication()).attachCompleter(init));
        assertFalse(provider.done);
        // Running the single queued task finishes initialization, which completes both completers.
        queued.get(0).run();
        assertTrue(init.done);
        assertTrue(provider.done);

        z.SurfaceRequest request = new z.SurfaceRequest(new z.DynamicRange());
        AtomicReference<Object> slot = new AtomicReference<>();
        ResultCompleter recreation = new ResultCompleter();
        // The tag includes the request's hash code, so each request's tag differs.
        assertEquals("SurfaceRequest-surface-recreation(" + request.hashCode() + ")",
                new MultiplexCallbacks(0, request, slot).attachCompleter(recreation));
        // The completer is stored in the slot for a later recreation to complete.
        assertSame(recreation, slot.get());
    }
}
