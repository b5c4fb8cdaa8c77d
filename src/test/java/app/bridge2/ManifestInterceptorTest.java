/*
 * Checks the byte and first-byte metrics a playback client records while a response body is read,
 * and that the trial client from createClient turns away any status other than 200. Each request
 * targets a local server that holds a fixed 20000-byte random body. A request may carry a
 * TimingEventListener in its tag map. execute runs the call through the dispatcher's call class
 * and returns whatever its callback received, either the response or the IOException. A tagged
 * request gets its body counted by the client, while an untagged one gets the plain body, which
 * the second test wraps in a ByteCountingSource by hand.
 */
package app.bridge2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import app.dispatch.RequestDispatcher;
import app.network.HttpResponse;
import app.network.MultiHolder;
import app.network.ResponseCallback;
import app.network.t_2;
import java.io.IOException;
import java.net.ProtocolException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import stream.SinkBuffer;
import testing.LocalHttpServer;

/** Byte and first-byte metrics of the playback client (kind 1) and the trial client's HTTP 200 rule (kind 0). */
@RunWith(RobolectricTestRunner.class)
public class ManifestInterceptorTest {
    @Rule
    public final LocalHttpServer server = new LocalHttpServer();
    private final byte[] body = new byte[20000];

    public ManifestInterceptorTest() {
        // Seed 8 gives the same body on every run, so the client's output can be compared with it
        // byte for byte.
        new Random(8).nextBytes(body);
        // Served in the constructor, after the rule's server field is set, so /segment exists
        // before any test method runs.
        server.serve("/segment", body);
    }

    private s.u0 request(String path, TimingEventListener listener) {
        MultiHolder builder = new MultiHolder(0);
        t_2 url = new t_2();
        url.d(null, server.url(path));
        builder.first = url.a();
        // The listener goes into the request's tag map keyed by its own class; leaving it out
        // gives the untagged case the second test relies on.
        if (listener != null) {
            ((Map) builder.fifth).put(TimingEventListener.class, listener);
        }
        return builder.buildRequestObject();
    }

    /** Runs the call as the dispatcher does; the response, or the failure it reports. */
    private static Object execute(ae.y_2 client, s.u0 request) {
        // The callback can only write to an effectively final local, hence the one-slot array; it
        // is read after execute returns, so a callback that had not run yet would leave null here.
        Object[] outcome = new Object[1];
        new ee.j_2(client, request).execute(new ResponseCallback() {
            @Override
            public void onFailure(IOException e) {
                outcome[0] = e;
            }

            @Override
            public void onResponse(HttpResponse response) {
                outcome[0] = response;
            }
        });
        return outcome[0];
    }

    private ae.y_2 playbackClient() {
        return new PlaybackSourceFactory(server.url("/segment"), StreamType.UNKNOWN, new HashMap(), "test").client;
    }

    @Test
    public void aTaggedRequestHasItsBodyCounted() throws IOException {
        TimingEventListener metrics = new TimingEventListener(0, 0);
        ae.e0_2 response = (ae.e0_2) execute(playbackClient(), request("/segment", metrics));
        // The fake clock moves 40 ms after the response arrives but before the body is read, so
        // firstByteTime matches readAt only if it is stamped at the first body read rather than
        // when the headers came in.
        ShadowSystemClock.advanceBy(Duration.ofMillis(40));
        long readAt = SystemClock.elapsedRealtime();
        // Zero here shows that receiving the headers alone records no first byte.
        assertEquals(0, metrics.firstByteTime);
        assertEquals(20000, response.Y.a());
        assertArrayEquals(body, response.Y.g().z().readAllBytes());
        assertEquals(20000, metrics.bytesTotal);
        assertEquals(readAt, metrics.firstByteTime);
    }

    @Test
    public void untaggedPassesThroughAndCountingKeepsToTheAskedSize() {
        ae.e0_2 plain = (ae.e0_2) execute(playbackClient(), request("/segment", null));
        // Without a listener the body is handed back unwrapped.
        assertFalse(plain.Y instanceof ResponseBodyWrapper);
        TimingEventListener metrics = new TimingEventListener(0, 0);
        ByteCountingSource counting = new ByteCountingSource(plain.Y.source(), metrics);
        SinkBuffer sink = new SinkBuffer();
        // Only 100 of the 20000 bytes are asked for, and the metric grows by exactly the bytes
        // returned, not by the size of the stream.
        assertEquals(100, counting.read(100, sink));
        assertEquals(100, sink.size());
        assertEquals(100, metrics.bytesTotal);
        // The body was only read 100 bytes in, so the response is closed by hand.
        plain.close();
    }

    @Test
    public void theTrialClientRefusesAnythingButHttp200() {
        PluginHost.useActiveNetwork();
        // 202 is a success status in HTTP, so refusing it shows the rule is exactly 200 and not
        // any 2xx code.
        server.serve("/accepted", "m").status = 202;
        ae.y_2 client = PlaybackSourceFactory.createClient(RuntimeEnvironment.getApplication(), new HashMap(), new RequestDispatcher(1),
                new PlaybackEventListener("127.0.0.1", 4));
        Object refused = execute(client, request("/accepted", null));
        // The outcome's text is the assertion message, so a failure shows what came back instead.
        assertTrue(String.valueOf(refused), refused instanceof ProtocolException);
        // The same client accepts the 200 from /segment, so the refusal above comes from the
        // status and not from a broken client.
        assertTrue(execute(client, request("/segment", null)) instanceof HttpResponse);
    }
}
