/*
 * Passes every call through to an upstream source and, on each open, records HTTP validators for
 * the cache entry being written: the ETag and total length go into that key's cache metadata, and
 * the key is added to HttpCacheKeys' shared index of cache keys per resource. cacheTarget supplies
 * the owner, cache, key and original request. Reads, headers and close are untouched, and metadata
 * failures never fail the open.
 */
package app.bridge2;

import android.net.Uri;

import java.io.IOException;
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
import app.state.TaggedState;

public final class CacheWritingSource implements DataSource {
    public final CacheWriteTarget cacheTarget;
    public final DataSource upstream;
    /**
     * URI of the most recent open, returned by getUri in place of the upstream's.
     */
    public Uri lastUri;


    public CacheWritingSource(DataSource upstreamSource, CacheWriteTarget cacheWriteTarget) {
        this.upstream = upstreamSource;
        this.cacheTarget = cacheWriteTarget;
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public final void close() throws IOException {
        this.upstream.close();
    }

    @Override
    public final Uri getUri() {
        return this.lastUri;
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        this.lastUri = dataSpec.uri;
        long opened = this.upstream.open(dataSpec);
        Map headers = this.upstream.getResponseHeaders();
        PlaybackCacheDataSource owner = (PlaybackCacheDataSource) this.cacheTarget.owner;
        SimpleCache cache = (SimpleCache) this.cacheTarget.cache;
        String key = (String) this.cacheTarget.key;
        DataSpec requestSpec = (DataSpec) this.cacheTarget.dataSpec;
        HttpCacheKeys cacheKeys = owner.cacheRepository;
        // The resource key comes from the original request's URI, not the spec passed to open.
        Uri resourceUri = requestSpec.uri;
        String etag = HttpCacheKeys.getHeaderValue("ETag", headers);
        String contentLength = HttpCacheKeys.getHeaderValue("Content-Length", headers);
        String contentRange = HttpCacheKeys.getHeaderValue("Content-Range", headers);
        if (contentRange != null) {
            // The total length follows the last '/' of the range header.
            contentLength = contentRange.substring(contentRange.lastIndexOf('/') + 1);
        }
        if (etag != null && etag.startsWith("\"") && etag.endsWith("\"") && contentLength != null && contentLength.matches("[0-9]+")) {
            try {
                String resourceKey = cacheKeys.buildCacheKey(resourceUri);
                ContentMetadataMutations mutations = new ContentMetadataMutations();
                mutations.set("rallerex_resource", resourceKey);
                mutations.set("rallerex_etag", etag);
                mutations.set("rallerex_length", contentLength);
                cache.applyContentMetadataMutations(key, mutations);
                TaggedState keyIndex = HttpCacheKeys.cacheIndex;
                // The index is used only when it exists and belongs to this same cache; otherwise
                // only the metadata is kept.
                if (keyIndex == null || (SimpleCache) keyIndex.primary != cache) {
                    return opened;
                }
                synchronized (keyIndex) {
                    // A null map means the index was dropped and keys are no longer recorded. The
                    // counter rises only for new pairs, since add returns false for a key already
                    // listed.
                    HashMap keysByResource = (HashMap) keyIndex.secondary;
                    if (keysByResource != null) {
                        // The index is dropped once it has grown to 512 keys.
                        if (((Set) keysByResource.computeIfAbsent(resourceKey, new HashSetFactory(1))).add(key) && ++keyIndex.index >= 512) {
                            keyIndex.secondary = null;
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
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        return this.upstream.read(buffer, offset, length);
    }

    @Override
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }
}
