package b2;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import i9.RequestProperties;

/**
 * Stand-in for the media library's HTTP data source, over the JDK's HttpURLConnection. A range
 * request asks for "bytes=position-end"; a server that ignores the range is skipped forward.
 * Statuses other than 2xx fail with ContentUnavailableException.
 */
public class DefaultHttpDataSource implements DataSource {
    public final int connectTimeoutMs;
    public final int readTimeoutMs;
    public final RequestProperties requestProperties;
    private final ArrayList<TransferListener> listeners = new ArrayList<>();
    private HttpURLConnection connection;
    private InputStream stream;
    private DataSpec dataSpec;
    private Map<String, List<String>> responseHeaders = Collections.emptyMap();
    private long bytesRemaining;

    public DefaultHttpDataSource(int connectTimeoutMs, int readTimeoutMs, RequestProperties requestProperties) {
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.requestProperties = requestProperties;
    }

    @Override
    public long open(DataSpec spec) throws IOException {
        dataSpec = spec;
        HttpURLConnection conn;
        int code;
        try {
            conn = (HttpURLConnection) new URL(spec.uri.toString()).openConnection();
            connection = conn;
            conn.setConnectTimeout(connectTimeoutMs);
            conn.setReadTimeout(readTimeoutMs);
            conn.setInstanceFollowRedirects(true);
            conn.setUseCaches(false);
            conn.setRequestMethod(spec.httpMethod == 2 ? "POST" : spec.httpMethod == 3 ? "HEAD" : "GET");
            HashMap<String, String> headers = new HashMap<>(requestProperties == null ? Collections.emptyMap() : requestProperties.snapshot());
            headers.putAll(spec.httpRequestHeaders);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (spec.position != 0L || spec.length != -1L) {
                conn.setRequestProperty("Range", "bytes=" + spec.position + "-" + (spec.length == -1L ? "" : String.valueOf(spec.position + spec.length - 1)));
            }
            if (spec.httpBody != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(spec.httpBody);
                }
            }
            code = conn.getResponseCode();
        } catch (InterruptedIOException e) {
            close();
            throw new ReadInterruptedException("Unable to connect to " + spec.uri, e);
        } catch (IOException e) {
            close();
            throw new ResourceException("Unable to connect to " + spec.uri, e);
        }
        HashMap<String, List<String>> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                headers.put(header.getKey(), header.getValue());
            }
        }
        responseHeaders = headers;
        if (code < 200 || code > 299) {
            close();
            throw new ContentUnavailableException("Response code: " + code);
        }
        long contentLength = conn.getContentLengthLong();
        // A 200 answer to a range request carries the whole resource: skip up to the position.
        long skip = code == 200 && spec.position != 0L ? spec.position : 0L;
        if (spec.length != -1L) {
            // A resource shorter than the range ends where the answer ends.
            bytesRemaining = contentLength == -1L ? spec.length : Math.min(spec.length, contentLength - skip);
        } else {
            bytesRemaining = contentLength == -1L ? -1L : contentLength - skip;
        }
        if (spec.httpMethod == 3) {
            return bytesRemaining;
        }
        try {
            stream = conn.getInputStream();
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
        int toRead = bytesRemaining == -1L ? length : (int) Math.min(length, bytesRemaining);
        int read;
        try {
            read = stream.read(buffer, offset, toRead);
        } catch (InterruptedIOException e) {
            throw new ReadInterruptedException("Read timed out on " + dataSpec.uri, e);
        } catch (IOException e) {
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
        InputStream open = stream;
        stream = null;
        if (open != null) {
            try {
                open.close();
            } catch (IOException ignored) {
                // The connection is dropped below either way.
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** The URL that answered, after redirects; null before open. */
    @Override
    public Uri getUri() {
        return connection == null ? null : Uri.parse(connection.getURL().toString());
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
