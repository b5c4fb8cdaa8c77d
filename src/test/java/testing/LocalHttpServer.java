/*
 * Answers requests for each path from the mutable Response entries in responses, over the JDK
 * HttpServer on a loopback port picked by the system. handle counts each request and stores its
 * headers before looking up the Response, so unknown paths that get 404 still show in hits and
 * lastHeaders. Because Response fields are read at request time, a test may change status, headers
 * or delay after serve. https() reuses one self-signed TLS context and installs its socket factory
 * as HttpsURLConnection's default. close, which the rule's after also calls, stops the server and
 * restores the previous factory.
 */
package testing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.rules.ExternalResource;

/**
 * An HTTP server on 127.0.0.1 for tests (a rule: it closes after the test): serves the bodies a test
 * puts under a path (with byte ranges and the given headers) and counts the requests each path gets.
 */
public final class LocalHttpServer extends ExternalResource implements AutoCloseable {

    /** What a path answers. */
    public static final class Response {
        /**
         * Only a 200 takes part in byte-range handling. Any other status is sent with the full
         * body.
         */
        public int status = 200;
        /**
         * handle reads body.length, so a served Response needs a body, even an empty one.
         */
        public byte[] body;
        /**
         * Set on every answer to the path. Putting Content-Length here makes handle send the body
         * chunked, with this header left as given.
         */
        public final Map<String, String> headers = new ConcurrentHashMap<>();
        /**
         * Sleep on the exchange's own thread before any header goes out. Zero or less means no
         * delay.
         */
        public long delayMs;
    }

    /**
     * Looked up by the exact request path, without the query string.
     */
    public final Map<String, Response> responses = new ConcurrentHashMap<>();
    /**
     * One counter per path, created on its first request, including paths that have no Response.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /** The request headers of the last request to each path (names in lower case). */
    public final Map<String, Map<String, String>> lastHeaders = new ConcurrentHashMap<>();
    private final HttpServer server;
    /**
     * Created on the first https() call and reused by later HTTPS servers, so keytool runs once in
     * that sequence.
     */
    private static SSLContext tls;
    /** The default HTTPS socket factory before this server: put back on close. */
    private SSLSocketFactory sockets;

    public LocalHttpServer() {
        this(null);
    }

    /** An HTTPS server with a self-signed certificate that HttpsURLConnection trusts until it closes. */
    public static LocalHttpServer https() throws Exception {
        if (tls == null) {
            tls = selfSigned();
        }
        return new LocalHttpServer(tls);
    }

    private LocalHttpServer(SSLContext ssl) {
        // Port 0 lets the system pick a free port, which url() reads back from the server.
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        try {
            if (ssl == null) {
                server = HttpServer.create(address, 0);
            } else {
                HttpsServer https = HttpsServer.create(address, 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server = https;
                // Saves the previous default so close can restore it. Every HttpsURLConnection in
                // the test then uses this context and trusts its certificate.
                sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
                HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
            }
        } catch (IOException e) {
            // Rethrown unchecked so neither constructor has to declare IOException.
            throw new UncheckedIOException(e);
        }
        // The root context receives every path, and handle does the lookup itself.
        server.createContext("/", this::handle);
        // Each exchange runs on its own thread, so a delayed or unread answer holds up no other.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "local-http");
            // Daemon threads keep the pool from holding the JVM open after the tests end.
            thread.setDaemon(true);
            return thread;
        }));
        // Started here, so url() is usable as soon as the constructor returns.
        server.start();
    }

    public Response serve(String path, String body) {
        return serve(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public Response serve(String path, byte[] body) {
        Response response = new Response();
        response.body = body;
        responses.put(path, response);
        return response;
    }

    public String url(String path) {
        return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** A TLS context with a new self-signed certificate for 127.0.0.1 (by keytool) that it trusts. */
    private static SSLContext selfSigned() throws Exception {
        // The temporary file only reserves a unique name. It is deleted at once because keytool
        // refuses to load an existing empty keystore file.
        File store = File.createTempFile("local-tls", ".p12");
        store.delete();
        char[] password = "local-tls".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "local", "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-validity", "2", "-keystore", store.getPath(), "-storepass", new String(password))
                .redirectErrorStream(true).start();
        // Draining keytool's merged output keeps it from blocking on a full pipe before waitFor
        // returns.
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        // KeyStore.getInstance(File, char[]) detects the store type. The file is no longer needed
        // once the store is loaded.
        KeyStore keys = KeyStore.getInstance(store, password);
        store.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as both key store and trust store, so this context trusts the very
        // certificate it presents.
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    public int hits(String path) {
        AtomicInteger count = hits.get(path);
        return count == null ? 0 : count.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Counted before the Response lookup, so requests that end in 404 are counted too.
        hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        Map<String, String> headers = new ConcurrentHashMap<>();
        // Only the first value of each header is kept, under a lower-case name, so lookups such as
        // "range" work whatever case the client sent.
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
        lastHeaders.put(path, headers);
        // The request body is read to its end and discarded before the answer is sent.
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
        Response response = responses.get(path);
        if (response == null) {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (response.delayMs > 0) {
            try {
                Thread.sleep(response.delayMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // The test's headers go first, so the Content-Range and HEAD Content-Length set below
        // replace any of the same name.
        response.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        byte[] body = response.body;
        int status = response.status;
        String range = headers.get("range");
        if (status == 200 && range != null && range.startsWith("bytes=")) {
            // For a 10-byte body, "bytes=2-" gives start 2 and end 9, Content-Range "bytes 2-9/10"
            // and 8 bytes. "bytes=8-20" clamps the end to 9 and sends 2 bytes. Either way the
            // status becomes 206.
            String[] bounds = range.substring(6).split("-", -1);
            int start = Integer.parseInt(bounds[0]);
            int end = bounds[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(bounds[1]), body.length - 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
            byte[] part = new byte[Math.max(0, end - start + 1)];
            System.arraycopy(body, start, part, 0, part.length);
            body = part;
            status = 206;
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) {
            // A HEAD answer names the length its GET would have.
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        // A Content-Length the test sets itself goes out as given, over a chunked body.
        boolean declared = response.headers.containsKey("Content-Length");
        // HttpExchange treats -1 as no body and 0 as chunked. Any other value is the exact length:
        // -1 for HEAD or an empty body, 0 when the test declared its own Content-Length.
        exchange.sendResponseHeaders(status, head ? -1 : declared ? 0 : body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        // Ends the exchange even when no body stream was opened.
        exchange.close();
    }

    @Override
    protected void after() {
        // JUnit's rule hook after each test.
        close();
    }

    @Override
    public void close() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0);
        // Only an HTTPS server saved a factory, so only it restores one.
        if (sockets != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
        }
    }
}
