/*
 * Runs one HTTP call per open. bytesRemaining is spec.length when that is set, otherwise the
 * content length less the skipped part: a 200 answer of 1000 bytes for position 400 leaves 600.
 */
package a9;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import b2.DataSpec;
import b2.HttpBodySource;
import b2.ResourceException;

/**
 * Stand-in for the media library's HTTP data source over the HTTP client: each open runs one call
 * of callFactory with the default headers, the user agent, the spec's headers and a Range header.
 * Statuses other than 2xx fail with ContentUnavailableException; a 200 answer to a range request
 * is skipped forward to the position.
 */
public final class CallDataSource extends HttpBodySource {
    public final CallFactory callFactory;
    public final String userAgent;
    public final i9.RequestProperties defaultRequestProperties;
    private ae.e0_2 response;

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
        // Specs without the gzip flag get no "Accept-Encoding: identity" header here, while the
        // media library's OkHttp source adds one.
        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }
        String range = range(spec);
        if (range != null) {
            headers.put("Range", range);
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
        s.u0 request = new s.u0(url.a(), method(spec), app.network.s_2.of(headers), requestBody, new HashMap());
        try {
            response = callFactory.newCall(request).execute();
        } catch (IOException e) {
            throw connectFailure(spec, e);
        }
        responseHeaders = response.headers;
        int code = response.d;
        checkStatus(code);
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
        openBody(() -> response.Y.g().z(), skip);
        return bytesRemaining;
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
}
