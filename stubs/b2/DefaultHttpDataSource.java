package b2;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
public class DefaultHttpDataSource extends HttpBodySource {
    public final int connectTimeoutMs;
    public final int readTimeoutMs;
    public final RequestProperties requestProperties;
    private HttpURLConnection connection;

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
            conn.setRequestMethod(method(spec));
            HashMap<String, String> headers = new HashMap<>(requestProperties == null ? Collections.emptyMap() : requestProperties.snapshot());
            headers.putAll(spec.httpRequestHeaders);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            String range = range(spec);
            if (range != null) {
                conn.setRequestProperty("Range", range);
            }
            if (spec.httpBody != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(spec.httpBody);
                }
            }
            code = conn.getResponseCode();
        } catch (IOException e) {
            close();
            throw connectFailure(spec, e);
        }
        HashMap<String, List<String>> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                headers.put(header.getKey(), header.getValue());
            }
        }
        responseHeaders = headers;
        checkStatus(code);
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
        openBody(conn::getInputStream, skip);
        return bytesRemaining;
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
}
