/*
 * Runs one request through the client's interceptors and then over an HttpURLConnection; the
 * scheduled timeout, cancel and Body.end share the connection and timeout fields, so whichever
 * comes first ends the call.
 */
package ee;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import ae.d0_2;
import ae.e0_2;
import ae.y_2;
import app.call.ActiveCall;
import app.calls.Call;
import app.network.EventListener;
import app.network.HttpResponse;
import app.network.ResponseCallback;
import connection.NetworkCall;
import network.ContentType;
import network.ResponseBodyBase;
import stream.SinkBuffer;
import stream.SourceStream;

/**
 * Stand-in for the HTTP client's call: one request run through the client's interceptors and
 * then over a JDK HttpURLConnection, reporting each step to the client's event listener.
 */
public final class j_2 implements ActiveCall, Call, NetworkCall {
    private static final ScheduledExecutorService TIMEOUTS = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "HTTP call timeout");
        thread.setDaemon(true);
        return thread;
    });

    public final y_2 client;
    public final s.u0 request;
    private final EventListener listener;
    private boolean executed;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;
    private ScheduledFuture<?> timeout;

    public j_2(y_2 client, s.u0 request) {
        this.client = client;
        this.request = request;
        this.listener = client.eventListenerFactory == null ? new EventListener() : client.eventListenerFactory.asFactory(this);
    }

    /** Enqueues the call on the client's dispatcher; the callback runs on a dispatcher thread. */
    public void e(ResponseCallback callback) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        listener.onCallStart(this);
        client.dispatcher.enqueue(new app.call.QueuedCall(this, callback));
    }

    @Override
    public void cancel() {
        canceled = true;
        HttpURLConnection open = connection;
        if (open != null) {
            open.disconnect();
        }
    }

    /** Runs the call on this thread and reports its response or failure to callback. */
    public void execute(ResponseCallback callback) {
        if (client.callTimeoutMs > 0) {
            // A call timeout only cancels the call here, so it surfaces as an IOException
            // "Canceled" rather than OkHttp's InterruptedIOException "timeout".
            timeout = TIMEOUTS.schedule(this::cancel, client.callTimeoutMs, TimeUnit.MILLISECONDS);
        }
        e0_2 response;
        try {
            response = new fe.f_2(this, 0, request).b(request);
        } catch (IOException e) {
            fail(callback, canceled ? new IOException("Canceled", e) : e);
            return;
        } catch (RuntimeException e) {
            // OkHttp's synchronous execute lets a RuntimeException propagate and its queued call
            // rethrows it after reporting; here it always becomes an IOException handed to the
            // callback.
            fail(callback, new IOException("canceled due to " + e, e));
            return;
        }
        callback.onResponse((HttpResponse) response);
    }

    /**
     * Runs the call on this thread and returns its response. Like every synchronous call it is
     * listed with the dispatcher's running synchronous calls until its headers came.
     */
    public HttpResponse execute() throws IOException {
        HttpResponse[] response = new HttpResponse[1];
        IOException[] failure = new IOException[1];
        synchronized (client.dispatcher) {
            client.dispatcher.runningSyncCalls.add(this);
        }
        // Unlike OkHttp's execute, this path neither checks nor sets executed, so the same call
        // can run synchronously more than once or after being enqueued.
        listener.onCallStart(this);
        try {
            execute(new ResponseCallback() {
                @Override
                public void onFailure(IOException e) {
                    failure[0] = e;
                }

                @Override
                public void onResponse(HttpResponse answer) {
                    response[0] = answer;
                }
            });
        } finally {
            synchronized (client.dispatcher) {
                client.dispatcher.runningSyncCalls.remove(this);
            }
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        return response[0];
    }

    public void fail(ResponseCallback callback, IOException e) {
        endTimeout();
        listener.onCallFailed(this, e);
        callback.onFailure(e);
    }

    private void endTimeout() {
        ScheduledFuture<?> pending = timeout;
        if (pending != null) {
            pending.cancel(false);
        }
    }

    /** The network step after the last interceptor. */
    public e0_2 exchange(s.u0 request) throws IOException {
        try {
            return open(request);
        } catch (IOException e) {
            // OkHttp may try several routes and also retries requests whose bodies are not
            // one-shot; here there is exactly one more attempt, and only for requests without a
            // body.
            if (!client.retryOnConnectionFailure || canceled || request.e != null) {
                throw e;
            }
            return open(request);
        }
    }

    private e0_2 open(s.u0 request) throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
        URL url = new URL(request.b.a);
        String host = url.getHost();
        listener.onDnsStart(this, host);
        // DNS always goes through InetAddress and the connection is reported as direct, where
        // OkHttp uses its configured Dns and proxy selection; HttpURLConnection resolves the host
        // again on its own.
        List<InetAddress> addresses = Arrays.asList(InetAddress.getAllByName(host));
        listener.onDnsEnd(this, host, addresses);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        connection = conn;
        client.connectionPool.add(conn);
        try {
            conn.setConnectTimeout(client.connectTimeoutMs);
            conn.setReadTimeout(client.readTimeoutMs);
            conn.setInstanceFollowRedirects(client.followRedirects);
            conn.setUseCaches(false);
            conn.setRequestMethod(request.c);
            List<String> pairs = request.d.pairs;
            for (int i = 0; i < pairs.size(); i += 2) {
                conn.addRequestProperty(pairs.get(i), pairs.get(i + 1));
            }
            conn.setDoOutput(request.e != null);
            InetSocketAddress address = new InetSocketAddress(addresses.get(0), url.getPort() == -1 ? url.getDefaultPort() : url.getPort());
            listener.onConnectStart(this, address, Proxy.NO_PROXY);
            conn.connect();
            listener.onConnectEnd(this, address, Proxy.NO_PROXY);
            if (canceled) {
                throw new IOException("Canceled");
            }
            listener.onRequestStart(this);
            if (request.e != null) {
                try (OutputStream out = conn.getOutputStream()) {
                    request.e.writeTo(out);
                }
            }
            listener.onRequestEnd(this);
            int code = conn.getResponseCode();
            d0_2 builder = new d0_2();
            builder.request = request;
            builder.code = code;
            builder.headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    builder.headers.put(header.getKey(), header.getValue());
                }
            }
            builder.contentLength = conn.getContentLengthLong();
            String statusLine = conn.getHeaderField(0);
            builder.protocol = statusLine != null && statusLine.startsWith("HTTP/1.0") ? network.Protocol.HTTP_1_0 : network.Protocol.HTTP_1_1;
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            Body body = new Body(conn, in == null ? InputStream.nullInputStream() : in, conn.getContentType(), builder.contentLength);
            builder.g = body;
            body.response = builder.a();
            listener.onResponseHeadersStart(this, body.response);
            return body.response;
        } catch (IOException | RuntimeException e) {
            client.connectionPool.remove(conn);
            conn.disconnect();
            throw e;
        }
    }

    /** The body of a network response; reaching its end or closing it ends the call. */
    private final class Body extends ResponseBodyBase implements SourceStream {
        private final HttpURLConnection conn;
        private final InputStream in;
        private final String contentType;
        private final long length;
        private final ne.p source = new ne.p(this);
        private e0_2 response;
        private boolean ended;

        Body(HttpURLConnection conn, InputStream in, String contentType, long length) {
            this.conn = conn;
            this.in = in;
            this.contentType = contentType;
            this.length = length;
        }

        @Override
        public long contentLength() {
            return length;
        }

        @Override
        public ContentType contentType() {
            return contentType == null ? null : new ContentType(contentType);
        }

        @Override
        public SourceStream source() {
            return source;
        }

        @Override
        public long read(long byteCount, SinkBuffer sink) {
            byte[] chunk = new byte[(int) Math.min(byteCount, 8192L)];
            int n;
            try {
                n = in.read(chunk, 0, chunk.length);
            } catch (IOException e) {
                throw new UncheckedIOException(canceled ? new IOException("Canceled", e) : e);
            }
            if (n == -1) {
                end();
                return -1L;
            }
            sink.write(chunk, 0, n);
            return n;
        }

        @Override
        public void close() {
            try {
                in.close();
            } catch (IOException ignored) {
                // The connection is released below either way.
            }
            end();
        }

        private void end() {
            synchronized (this) {
                if (ended) {
                    return;
                }
                ended = true;
            }
            client.connectionPool.remove(conn);
            endTimeout();
            listener.onResponseEnd(j_2.this, response);
            listener.onCallEnd(j_2.this);
        }
    }
}
