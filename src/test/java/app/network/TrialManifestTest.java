package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Looper;
import android.util.LongSparseArray;

import app.bridge2.NetworkMonitor;
import app.bridge2.VideoPlayerPlugin;
import app.dispatch.MessageDispatcher;
import io.flutter.embedding.engine.renderer.m_2;
import io.flutter.plugin.platform.p;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import messaging.CallChannel;
import messaging.Messenger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import plugins.PluginBinding;
import reply.MethodReply;
import testing.LocalHttpServer;

/** The trial manifest channel as the plug-in registers it on attach, against a local HTTPS server. */
@RunWith(RobolectricTestRunner.class)
public class TrialManifestTest {
    private static final Object NOT_IMPLEMENTED = "not implemented";
    private static SSLContext tls;

    private final Messenger messenger = new Messenger();
    private final VideoPlayerPlugin plugin = new VideoPlayerPlugin();
    private PluginBinding binding;
    private LocalHttpServer server;
    private SSLSocketFactory defaultSockets;

    /** One channel answer: the values given, and whether any came off the main thread. */
    private static final class Answer implements MethodReply {
        final List<Object> values = new CopyOnWriteArrayList<>();
        volatile boolean offMain;

        private void record(Object value) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            values.add(value);
        }

        @Override
        public void success(Object result) {
            record(result);
        }

        @Override
        public void error(String code, String message, Object details) {
            record("error " + code);
        }

        @Override
        public void notImplemented() {
            record(NOT_IMPLEMENTED);
        }
    }

    @Before
    public void attach() throws Exception {
        if (tls == null) {
            tls = LocalHttpServer.selfSigned();
        }
        defaultSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        server = new LocalHttpServer(tls);
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        Network network = manager.getActiveNetwork();
        shadowOf(manager).setLinkProperties(network, new LinkProperties());
        shadowOf(manager).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance());
        NetworkMonitor.connectivityManager = null;
        binding = new PluginBinding(context, messenger, new m_2(), new p());
        plugin.onAttachedToEngine(binding);
    }

    @After
    public void detach() {
        plugin.onDetachedFromEngine(binding);
        server.close();
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSockets);
    }

    private Answer send(String method, Map<String, Object> arguments) {
        Answer answer = new Answer();
        new CallChannel(messenger, "rallerex/trial_manifest").invokeMethod(method, arguments, answer);
        return answer;
    }

    private static Map<String, Object> read(Object id, String url) {
        Map<String, Object> arguments = new HashMap<>();
        if (id != null) {
            arguments.put("id", id);
        }
        arguments.put("url", url);
        arguments.put("headers", new HashMap<>(Map.of("X-Trial", "t1")));
        return arguments;
    }

    private static Object await(Answer answer) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (answer.values.isEmpty()) {
            if (System.nanoTime() > end) {
                fail("no answer");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return answer.values.get(0);
    }

    /** Lets the HTTP calls end and every pending timeout run, then checks each answer came once. */
    private void settle(Answer... answers) throws InterruptedException {
        MessageDispatcher dispatcher = (MessageDispatcher) plugin.trialComponents.third;
        long end = System.nanoTime() + 10_000_000_000L;
        while (!dispatcher.runningCalls.isEmpty() && System.nanoTime() < end) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        for (Answer answer : answers) {
            assertEquals(answer.values.toString(), 1, answer.values.size());
            assertFalse(answer.offMain);
        }
        assertEquals(0, ((LongSparseArray) plugin.trialComponents.fourth).size());
    }

    private Object answerOf(Map<String, Object> arguments) throws InterruptedException {
        Answer answer = send("read", arguments);
        Object value = await(answer);
        settle(answer);
        return value;
    }

    @Test
    public void readAnswersTheBodyOnceOnTheMainThread() throws Exception {
        server.serve("/manifest", "{\"trial\":true}");
        Answer answer = send("read", read(1, server.url("/manifest")));
        assertArrayEquals("{\"trial\":true}".getBytes(), (byte[]) await(answer));
        settle(answer);
        assertEquals("t1", server.lastHeaders.get("/manifest").get("x-trial"));
    }

    @Test
    public void readLogsTheMetricsOfItsRequest() throws Exception {
        server.serve("/manifest", "m");
        answerOf(read(2, server.url("/manifest")));
        String line = ShadowLog.getLogsForTag("DemoappTrialValidation").get(0).msg;
        assertTrue(line, line.contains(" status=200 headers_ms=0 server_wait_ms=0 connections=1 h2=0"));
    }

    @Test
    public void readAnswersNullWithoutARequest() throws Exception {
        server.serve("/manifest", "m");
        String url = server.url("/manifest");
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
        Answer first = send("read", read(5, server.url("/slow")));
        Answer second = send("read", read(5, server.url("/slow")));
        assertEquals(1, second.values.size());
        assertNull(second.values.get(0));
        assertArrayEquals("m".getBytes(), (byte[]) await(first));
        settle(first, second);

        server.serve("/late", "m").delayMs = 1000;
        Answer late = send("read", read(6, server.url("/late")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue(late.values.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, late.values.size());
        assertNull(late.values.get(0));
        settle(late);
    }

    @Test
    public void cancelEndsThePendingReadAndOtherMethodsAreNotImplemented() throws Exception {
        server.serve("/slow", "m").delayMs = 1000;
        Answer pending = send("read", read(7, server.url("/slow")));
        Answer cancel = send("cancel", Map.of("id", 7));
        assertEquals(1, pending.values.size());
        assertNull(pending.values.get(0));
        assertNull(await(cancel));
        settle(pending, cancel);
        assertNull(await(send("cancel", Map.of("id", 8))));
        assertEquals(NOT_IMPLEMENTED, await(send("write", Map.of("id", 7))));
    }
}
