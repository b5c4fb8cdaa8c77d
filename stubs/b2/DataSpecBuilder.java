package b2;

import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for the media library's data spec builder: copies a spec's fields, lets them be set
 * and builds a new spec.
 */
public final class DataSpecBuilder {
    public Uri uri;
    public long uriPositionOffset;
    public int httpMethod;
    public byte[] httpBody;
    public Map httpRequestHeaders;
    public long position;
    public long length;
    public String key;
    public int flags;

    DataSpecBuilder(DataSpec spec) {
        uri = spec.uri;
        uriPositionOffset = spec.uriPositionOffset;
        httpMethod = spec.httpMethod;
        httpBody = spec.httpBody;
        httpRequestHeaders = spec.httpRequestHeaders;
        position = spec.position;
        length = spec.length;
        key = spec.key;
        flags = spec.flags;
    }

    public DataSpec build() {
        return new DataSpec(uri, uriPositionOffset, httpMethod, httpBody, httpRequestHeaders, position, length, key, flags);
    }
}
