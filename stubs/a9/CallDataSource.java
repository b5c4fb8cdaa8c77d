package a9;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import b2.ContentUnavailableException;
import b2.DataSource;
import b2.DataSourceException;
import b2.DataSpec;
import b2.ReadInterruptedException;
import b2.ResourceException;
import b2.TransferListener;

/**
 * Stand-in for the media library's HTTP data source over the HTTP client: each open runs one call
 * of callFactory with the default headers, the user agent, the spec's headers and a Range header.
 * Statuses other than 2xx fail with ContentUnavailableException; a 200 answer to a range request
 * is skipped forward to the position.
 */
public final class CallDataSource implements DataSource {
    public final CallFactory callFactory;
    public final String userAgent;
    public final i9.RequestProperties defaultRequestProperties;
    private final ArrayList<TransferListener> listeners = new ArrayList<>();
    private DataSpec dataSpec;
    private ae.e0_2 response;
    private InputStream stream;
    private Map<String, List<String>> responseHeaders = Collections.emptyMap();
    private long bytesRemaining;

    public CallDataSource(CallFactory callFactory, String userAgent, i9.RequestProperties defaultRequestProperties) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.defaultRequestProperties = defaultRequestProperties;
    }

    @Override
    public long open(DataSpec spec) throws IOException {
        dataSpec = spec;
        HashMap<String, String> headers = new HashMap<>(defaultRequestProperties.snapshot());
        headers.putAll(spec.httpRequestHeaders);
        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }
        if (spec.position != 0L || spec.length != -1L) {
            headers.put("Range", "bytes=" + spec.position + "-" + (spec.length == -1L ? "" : String.valueOf(spec.position + spec.length - 1)));
        }
        app.network.t_2 url = new app.network.t_2();
        try {
            url.d(null, spec.uri.toString());
        } catch (IllegalArgumentException e) {
            throw new ResourceException("Malformed URL " + spec.uri, e);
        }
        byte[] body = spec.httpBody;
        app.network.c0_2 requestBody = body == null ? null : new app.network.c0_2() {
            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(body);
            }
        };
        String method = spec.httpMethod == 2 ? "POST" : spec.httpMethod == 3 ? "HEAD" : "GET";
        s.u0 request = new s.u0(url.a(), method, app.network.s_2.of(headers), requestBody, new HashMap());
        IOException[] failure = new IOException[1];
        ee.j_2 call = callFactory.newCall(request);
        // Like the client's own synchronous calls, it is listed as running until its headers came.
        app.dispatch.MessageDispatcher dispatcher = call.client.dispatcher;
        synchronized (dispatcher) {
            dispatcher.runningSyncCalls.add(call);
        }
        try {
            call.execute(new app.network.ResponseCallback() {
                @Override
                public void onFailure(IOException e) {
                    failure[0] = e;
                }

                @Override
                public void onResponse(app.network.HttpResponse answer) {
                    response = answer;
                }
            });
        } finally {
            synchronized (dispatcher) {
                dispatcher.runningSyncCalls.remove(call);
            }
        }
        if (failure[0] != null) {
            throw failure[0] instanceof InterruptedIOException
                    ? new ReadInterruptedException("Unable to connect to " + spec.uri, failure[0])
                    : new ResourceException("Unable to connect to " + spec.uri, failure[0]);
        }
        responseHeaders = response.headers;
        int code = response.d;
        if (code < 200 || code > 299) {
            close();
            throw new ContentUnavailableException("Response code: " + code);
        }
        long contentLength = response.Y == null ? -1L : response.Y.contentLength();
        long skip = code == 200 && spec.position != 0L ? spec.position : 0L;
        if (spec.length != -1L) {
            bytesRemaining = spec.length;
        } else {
            bytesRemaining = contentLength == -1L ? -1L : contentLength - skip;
        }
        if (response.Y == null || spec.httpMethod == 3) {
            return bytesRemaining;
        }
        stream = response.Y.g().z();
        try {
            while (skip > 0L) {
                long skipped = stream.skip(skip);
                if (skipped <= 0L) {
                    if (stream.read() == -1) {
                        throw new ContentUnavailableException("Position beyond the end of " + spec.uri);
                    }
                    skipped = 1L;
                }
                skip -= skipped;
            }
        } catch (IOException e) {
            close();
            throw e instanceof DataSourceException ? e : new ResourceException("Unable to read " + spec.uri, e);
        }
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (bytesRemaining == 0L || stream == null) {
            return -1;
        }
        int read;
        try {
            read = stream.read(buffer, offset, bytesRemaining == -1L ? length : (int) Math.min(length, bytesRemaining));
        } catch (InterruptedIOException e) {
            throw new ReadInterruptedException("Read timed out on " + dataSpec.uri, e);
        } catch (IOException | RuntimeException e) {
            throw new ResourceException("Unable to read " + dataSpec.uri, e);
        }
        if (read == -1) {
            if (bytesRemaining != -1L) {
                throw new ResourceException("Connection closed early on " + dataSpec.uri);
            }
            return -1;
        }
        if (bytesRemaining != -1L) {
            bytesRemaining -= read;
        }
        for (TransferListener listener : listeners) {
            listener.onBytesTransferred(this, dataSpec, true, read);
        }
        return read;
    }

    @Override
    public void close() {
        ae.e0_2 open = response;
        response = null;
        stream = null;
        if (open != null && open.Y != null) {
            open.close();
        }
    }

    @Override
    public Uri getUri() {
        return dataSpec == null ? null : dataSpec.uri;
    }

    @Override
    public Map getResponseHeaders() {
        return responseHeaders;
    }

    @Override
    public void addTransferListener(TransferListener listener) {
        listeners.add(listener);
    }
}
