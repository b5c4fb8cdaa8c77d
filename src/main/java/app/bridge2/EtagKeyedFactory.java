/*
 * Serves HttpCacheKeys in two roles: as a DataSourceFactory it builds PlaybackCacheDataSource
 * instances, and as a CacheKeyProvider it derives keys from a resource's ETag and length. Mode 0
 * hands each new source a mode-2 copy of itself as key provider with false, so keys come from
 * cacheKey below; any other mode passes a CallbackAdapter and true.
 */
package app.bridge2;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import app.dispatch.CallbackAdapter;
import b2.DataSource;
import b2.DataSourceFactory;
import b2.DataSpec;
import l8.Preconditions;

public final class EtagKeyedFactory implements DataSourceFactory, CacheKeyProvider {
    public final HttpCacheKeys owner;

    public final DataSourceFactory upstream;

    public final int kind;

    public EtagKeyedFactory(HttpCacheKeys httpCacheKeys, DataSourceFactory cacheDataSourceFactory, int mode) {
        this.kind = mode;
        this.owner = httpCacheKeys;
        this.upstream = cacheDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        switch (this.kind) {
            case 0 -> {
                return new PlaybackCacheDataSource(this.owner, this.upstream, new EtagKeyedFactory(this.owner, this.upstream, 2), false);
            }
            default -> {
                CacheKeyProvider provider = new CallbackAdapter(29, this.owner);
                return new PlaybackCacheDataSource(this.owner, this.upstream, provider, true);
            }
        }
    }

    @Override
    public String cacheKey(DataSpec dataSpec) {
        // A fresh upstream source per call; the finally block closes it on every path.
        DataSource dataSource = this.upstream.createDataSource();
        try {
            Map emptyHeaders = Collections.EMPTY_MAP;
            Uri uri = dataSpec.uri;
            Preconditions.checkNotNull(uri, "The uri must be set.");
            // HEAD request to read the validators of the resource.
            dataSource.open(new DataSpec(uri, 0L, 3, null, emptyHeaders, 0L, -1L, null, 0));
            String etag = HttpCacheKeys.getHeaderValue("ETag", dataSource.getResponseHeaders());
            String contentLength = HttpCacheKeys.getHeaderValue("Content-Length", dataSource.getResponseHeaders());
            // No key without a quoted ETag and an all-digit Content-Length; any I/O or runtime
            // failure also yields null.
            if (etag == null || !etag.startsWith("\"") || !etag.endsWith("\"") || contentLength == null || !contentLength.matches("[0-9]+")) {
                return null;
            }
            // URI, ETag and length are joined with newlines before hashing, so a changed ETag or
            // length gives a different key.
            return this.owner.cacheKeyPrefix + HttpCacheKeys.sha256(dataSpec.uri + "\n" + etag + "\n" + contentLength);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            HttpCacheKeys.closeQuietly(dataSource);
        }
    }
}
