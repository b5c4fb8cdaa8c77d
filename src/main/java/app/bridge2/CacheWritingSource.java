package app.bridge2;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import b2.ContentUnavailableException;
import b2.DataSource;
import b2.DataSourceException;
import b2.DataSpec;
import b2.ParserException;
import b2.ReadInterruptedException;
import b2.ResourceException;
import b2.SourceException;
import b2.TransferListener;
import c2.CacheException;
import c2.ContentMetadataMutations;
import c2.SimpleCache;
import app.state.ResourceKeyIndex;

/**
 * Passes data through from an upstream. After each open, it records the resource key, ETag and
 * total length in the cache metadata for the key, and indexes the key by resource.
 */
public final class CacheWritingSource implements DataSource {
    public final CacheWriteTarget cacheTarget;
    public final DataSource upstream;
    public Uri lastUri;


    public CacheWritingSource(DataSource cacheDataSource, CacheWriteTarget cacheWriteTarget) {
        this.upstream = cacheDataSource;
        this.cacheTarget = cacheWriteTarget;
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public final void close() {
        this.upstream.close();
    }

    @Override
    public final Uri getUri() {
        // Reports the URI of the last requested open, not the one upstream reports.
        return this.lastUri;
    }

    @Override
    public final long open(DataSpec dataSpec) {
        this.lastUri = dataSpec.uri;
        long opened = this.upstream.open(dataSpec);
        CacheWriteTarget cacheWriteTarget = this.cacheTarget;
        Map headers = this.upstream.getResponseHeaders();
        PlaybackCacheDataSource owner = (PlaybackCacheDataSource) cacheWriteTarget.owner;
        SimpleCache cache = (SimpleCache) cacheWriteTarget.cache;
        String key = (String) cacheWriteTarget.key;
        DataSpec requestSpec = (DataSpec) cacheWriteTarget.dataSpec;
        HttpCacheKeys cacheKeys = owner.cacheKeys;
        Uri resourceUri = requestSpec.uri;
        String etag = HttpCacheKeys.getHeaderValue("ETag", headers);
        String contentLength = HttpCacheKeys.getHeaderValue("Content-Length", headers);
        String contentRange = HttpCacheKeys.getHeaderValue("Content-Range", headers);
        if (contentRange != null) {
            // The total length follows the last '/' of the range header.
            contentLength = contentRange.substring(contentRange.lastIndexOf('/') + 1);
        }
        // Metadata is written only for a quoted ETag and a decimal length. Otherwise the open
        // result is returned with nothing recorded.
        if (etag != null && etag.startsWith("\"") && etag.endsWith("\"") && contentLength != null && contentLength.matches("[0-9]+")) {
            try {
                String resourceKey = cacheKeys.resourceKey(resourceUri);
                ContentMetadataMutations mutations = new ContentMetadataMutations();
                mutations.set(resourceKey, "rallerex_resource");
                mutations.set(etag, "rallerex_etag");
                mutations.set(contentLength, "rallerex_length");
                cache.applyContentMetadataMutations(key, mutations);
                ResourceKeyIndex keyIndex = HttpCacheKeys.keyIndex;
                // The shared index is updated only when it exists and belongs to this same cache.
                if (keyIndex == null || (SimpleCache) keyIndex.cache != cache) {
                    return opened;
                }
                synchronized (keyIndex) {
                    HashMap keysByResource = (HashMap) keyIndex.keysByResource;
                    // A null map means the index was dropped, and it is never refilled here. add
                    // returns false for a key already present, so count grows only for new keys.
                    if (keysByResource != null) {
                        // The index is dropped once it has grown to 512 keys.
                        if (((Set) keysByResource.computeIfAbsent(resourceKey, new KeySetFactory(1))).add(key) && ++keyIndex.count >= 512) {
                            keyIndex.keysByResource = null;
                        }
                        return opened;
                    }
                }
                return opened;
            } catch (CacheException e) {
                return opened;
            }
        }
        return opened;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws ContentUnavailableException, SourceException, ReadInterruptedException, DataSourceException, ResourceException, ParserException {
        return this.upstream.read(bArr, i, i2);
    }

    @Override
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }
}
