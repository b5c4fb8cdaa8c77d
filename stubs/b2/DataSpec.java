package b2;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the media library's data spec: which bytes of which URI a data source is asked
 * for. httpMethod is 1 (GET), 2 (POST) or 3 (HEAD); a length of -1 means to the end.
 */
public final class DataSpec {
    public final Uri uri;
    public final long uriPositionOffset;
    public final int httpMethod;
    public final byte[] httpBody;
    public final Map<String, String> httpRequestHeaders;
    public final long position;
    public final long length;
    public final String key;
    public final int flags;

    public DataSpec(Uri uri) {
        this(uri, 0L, 1, null, Collections.emptyMap(), 0L, -1L, null, 0);
    }

    public DataSpec(Uri uri, long uriPositionOffset, int httpMethod, byte[] httpBody, Map httpRequestHeaders,
            long position, long length, String key, int flags) {
        this.uri = uri;
        this.uriPositionOffset = uriPositionOffset;
        this.httpMethod = httpMethod;
        this.httpBody = httpBody;
        this.httpRequestHeaders = Collections.unmodifiableMap(httpRequestHeaders);
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }

    public DataSpecBuilder buildUpon() {
        return new DataSpecBuilder(this);
    }

    /** The part of this spec that starts offset bytes into it. */
    public DataSpec fromPosition(long offset) {
        DataSpecBuilder builder = buildUpon();
        builder.position = position + offset;
        builder.length = length == -1L ? -1L : length - offset;
        return builder.build();
    }

    /** The same spec for another URI, as the cache reads a span file. */
    public DataSpec withUri(Uri other) {
        DataSpecBuilder builder = buildUpon();
        builder.uri = other;
        return builder.build();
    }

    @Override
    public String toString() {
        return "DataSpec[" + uri + ", " + position + ", " + length + ", " + key + ", " + flags + "]";
    }
}
