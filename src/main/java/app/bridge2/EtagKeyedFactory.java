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

/**
 * Mode 0 builds a cache source keyed by the ETag lookup below, which is a nested factory in mode
 * 2. Any other mode keys through CallbackAdapter and passes true.
 */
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
        DataSourceFactory cacheDataSourceFactory;
        switch (this.kind) {
            case 0 -> {
                HttpCacheKeys httpCacheKeys = this.owner;
                cacheDataSourceFactory = this.upstream;
                return new PlaybackCacheDataSource(httpCacheKeys, cacheDataSourceFactory, new EtagKeyedFactory(httpCacheKeys, cacheDataSourceFactory, 2), false);
            }
            default -> {
                HttpCacheKeys httpCacheKeys = this.owner;
                CacheKeyProvider provider = new CallbackAdapter(29, httpCacheKeys);
                cacheDataSourceFactory = this.upstream;
                return new PlaybackCacheDataSource(httpCacheKeys, cacheDataSourceFactory, provider, true);
            }
        }
    }

    @Override
    public String cacheKey(DataSpec dataSpec) {
        HttpCacheKeys httpCacheKeys = this.owner;
        DataSource dataSource = this.upstream.createDataSource();
        try {
            Map map = Collections.EMPTY_MAP;
            Uri uri = dataSpec.uri;
            Preconditions.checkNotNull(uri, "The uri must be set.");
            // HEAD request to read the validators of the resource.
            dataSource.open(new DataSpec(uri, 0L, 3, null, map, 0L, -1L, null, 0));
            String headerValue = HttpCacheKeys.getHeaderValue("ETag", dataSource.getResponseHeaders());
            String contentLength = HttpCacheKeys.getHeaderValue("Content-Length", dataSource.getResponseHeaders());
            // An ETag must be a quoted strong value. A weak one such as W/"x" fails the
            // leading-quote check and yields no key.
            if (headerValue == null || !headerValue.startsWith("\"") || !headerValue.endsWith("\"") || contentLength == null || !contentLength.matches("[0-9]+")) {
                return null;
            }
            // The key changes whenever the URI, ETag or length changes, so an updated resource
            // never reuses stale entries.
            return httpCacheKeys.cacheKeyPrefix + HttpCacheKeys.sha256(dataSpec.uri + "\n" + headerValue + "\n" + contentLength);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            HttpCacheKeys.closeQuietly(dataSource);
        }
    }
}
