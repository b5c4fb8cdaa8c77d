/*
 * Drives the trial manifest channel end to end: each test serves paths from a local HTTPS server,
 * sends read or cancel calls through the plug-in host, and checks the single answer each call
 * gets. A read fetches a URL with the given headers and answers the body bytes or null; answers
 * must arrive on the main thread, and a read still pending after three seconds of main-looper time
 * is answered null. settle waits for the dispatcher's running calls, then advances the main looper
 * past that timeout, so nothing stays pending between steps.
 */
package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.LongSparseArray;

import app.bridge2.PluginHost;
import app.dispatch.MessageDispatcher;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import testing.Answers;
import testing.LocalHttpServer;

/** The trial manifest channel as the plug-in registers it on attach, against a local HTTPS server. */
@RunWith(RobolectricTestRunner.class)
public class TrialManifestTest {
    private PluginHost host;
    private LocalHttpServer server;

    @Before
    public void attach() throws Exception {
        // A fresh HTTPS server and plug-in host for each test, with useActiveNetwork called before
        // the host is built.
        server = LocalHttpServer.https();
        PluginHost.useActiveNetwork();
        host = new PluginHost();
    }

    @After
    public void detach() {
        host.plugin.onDetachedFromEngine(host.binding);
        server.close();
    }

    private Answers send(String method, Map<String, Object> arguments) {
        return host.invoke("rallerex/trial_manifest", method, arguments);
    }

    /**
     * Read arguments with the URL and one X-Trial header; a null id leaves the id key out, so the
     * missing-id case can be sent.
     */
    private static Map<String, Object> read(Object id, String url) {
        Map<String, Object> arguments = new HashMap<>(Map.of("url", url, "headers", Map.of("X-Trial", "t1")));
        if (id != null) {
            arguments.put("id", id);
        }
        return arguments;
    }

    /** Lets the HTTP calls end and every pending timeout run, then checks each answer came once. */
    private void settle(Answers... answers) throws InterruptedException {
        MessageDispatcher dispatcher = (MessageDispatcher) host.plugin.trialComponents.third;
        // Waits up to ten seconds of wall time, polling every 5 ms, for the dispatcher to have no
        // running HTTP calls.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!dispatcher.runningCalls.isEmpty() && System.nanoTime() < end) {
            Thread.sleep(5);
        }
        // Four seconds of main-looper time is past the three-second read timeout, so any timeout
        // still scheduled runs here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        for (Answers answer : answers) {
            assertEquals(answer.toString(), 1, answer.size());
            assertFalse(answer.offMain);
        }
        // The id-keyed sparse array in fourth must be empty, so no read is left registered.
        assertEquals(0, ((LongSparseArray) host.plugin.trialComponents.fourth).size());
    }

    private Object answerOf(Map<String, Object> arguments) throws InterruptedException {
        Answers answer = send("read", arguments);
        Object value = answer.await();
        settle(answer);
        return value;
    }

    @Test
    public void readAnswersTheBodyOnceOnTheMainThreadAndLogsItsMetrics() throws Exception {
        server.serve("/manifest", "{\"trial\":true}");
        assertArrayEquals("{\"trial\":true}".getBytes(), (byte[]) answerOf(read(1, server.url("/manifest"))));
        // The server sees the header name in lowercase.
        assertEquals("t1", server.lastHeaders.get("/manifest").get("x-trial"));
        // Each read logs one line with its status, timings and connection counts; against the
        // local server it shows status 200, zero waits, one connection and no HTTP/2.
        String line = ShadowLog.getLogsForTag("DemoappTrialValidation").get(0).msg;
        assertTrue(line, line.contains(" status=200 headers_ms=0 server_wait_ms=0 connections=1 h2=0"));
    }

    @Test
    public void readAnswersNullWithoutARequest() throws Exception {
        server.serve("/manifest", "m");
        String url = server.url("/manifest");
        // None of these reach the server: an http URL, a URL without a host, a missing id, an id
        // given as a string and a header value that is not a string all answer null.
        assertNull(answerOf(read(3, url.replace("https:", "http:"))));
        assertNull(answerOf(read(3, "https://")));
        assertNull(answerOf(read(null, url)));
        assertNull(answerOf(read("3", url)));
        Map<String, Object> badHeader = read(3, url);
        badHeader.put("headers", Map.of("X-Trial", 1));
        assertNull(answerOf(badHeader));
        assertEquals(0, server.hits("/manifest"));
    }

    @Test
    public void readAnswersNullForABadAnswer() throws Exception {
        server.serve("/missing", "m").status = 404;
        assertNull(answerOf(read(4, server.url("/missing"))));
        // 65,536 bytes is the largest body answered; one byte more, a body whose length is
        // declared as -1, and a declared length above or below the bytes sent all answer null.
        server.serve("/full", new byte[65536]);
        assertEquals(65536, ((byte[]) answerOf(read(4, server.url("/full")))).length);
        server.serve("/large", new byte[65537]);
        assertNull(answerOf(read(4, server.url("/large"))));
        server.serve("/unsized", new byte[65537]).headers.put("Content-Length", "-1");
        assertNull(answerOf(read(4, server.url("/unsized"))));
        server.serve("/short", new byte[10]).headers.put("Content-Length", "20");
        assertNull(answerOf(read(4, server.url("/short"))));
        server.serve("/long", new byte[10]).headers.put("Content-Length", "5");
        assertNull(answerOf(read(4, server.url("/long"))));
    }

    @Test
    public void readAnswersNullAfterThreeSecondsAndForAPendingId() throws Exception {
        server.serve("/slow", "m").delayMs = 300;
        Answers first = send("read", read(5, server.url("/slow")));
        // A second read with the same id while the first is pending is answered null at once, and
        // the first still gets its body.
        Answers second = send("read", read(5, server.url("/slow")));
        assertEquals(1, second.size());
        assertNull(second.get(0));
        assertArrayEquals("m".getBytes(), (byte[]) first.await());
        settle(first, second);

        server.serve("/late", "m").delayMs = 1000;
        Answers late = send("read", read(6, server.url("/late")));
        // With a 1,000 ms server delay, 2,999 ms of main-looper time gives no answer; the one
        // further millisecond reaches three seconds and the read is answered null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue(late.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, late.size());
        assertNull(late.get(0));
        settle(late);
    }

    @Test
    public void cancelEndsThePendingReadAndOtherMethodsAreNotImplemented() throws Exception {
        server.serve("/slow", "m").delayMs = 1000;
        Answers pending = send("read", read(7, server.url("/slow")));
        // Cancelling id 7 answers the pending read null at once and answers the cancel itself
        // null.
        Answers cancel = send("cancel", Map.of("id", 7));
        assertEquals(1, pending.size());
        assertNull(pending.get(0));
        assertNull(cancel.await());
        settle(pending, cancel);
        // Cancelling an id with no pending read still answers null, and a method other than read
        // or cancel answers "none".
        assertNull(send("cancel", Map.of("id", 8)).await());
        assertEquals("none", send("write", Map.of("id", 7)).await());
    }
}
