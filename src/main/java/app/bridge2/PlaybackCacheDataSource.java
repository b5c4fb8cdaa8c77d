package app.bridge2;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;

import cache.CachingSource;
import cache.DiskCache;
import cache.LruEvictor;
import database.CacheDatabase;
import datasource.SourceFactory;
import datasource.SourceSpec;
import datasource.SourceSpecBuilder;
import datasource.StreamSource;
import datasource.TransferObserver;
import sink.CacheWriteSink;
import wrap.CacheHandle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Serves GET requests through the playback disk cache and falls back to a fresh upstream
 * source when the cache is unavailable or reports a cache error.
 */
public final class PlaybackCacheDataSource implements StreamSource {

    public final HttpCacheKeys cacheRepository;
    public final SourceFactory upstreamFactory;
    public final ArrayList transferListeners;

    public final CacheKeyProvider keyGenerator;
    public final boolean aliasIndexing;

    /**
     * Holds either the CachingSource or a direct upstream, and is null after close.
     */
    public StreamSource upstream;
    public boolean usingCache;
    public SourceSpec dataSpec;
    /**
     * Counts bytes returned since open. A cache failure during read resumes the new upstream from
     * this count.
     */
    public long bytesRead;

    public PlaybackCacheDataSource(HttpCacheKeys cacheRepository, SourceFactory upstreamFactory,
                                   CacheKeyProvider keyGenerator, boolean aliasIndexing) {
        this.cacheRepository = cacheRepository;
        this.transferListeners = new ArrayList();
        this.upstreamFactory = upstreamFactory;
        this.keyGenerator = keyGenerator;
        this.aliasIndexing = aliasIndexing;
    }

    /** Creates an upstream source with all registered transfer listeners attached. */
    public final StreamSource createUpstreamSource() {
        StreamSource upstreamSource = upstreamFactory.create();
        ArrayList arrayList = transferListeners;
        int size = arrayList.size();
            // Each new source gets every listener added so far, and addListener attaches later
            // ones to the current source.
            for (int i = 0; i < size; i++) {
                upstreamSource.addListener((TransferObserver) arrayList.get(i));
            }
        return upstreamSource;
    }

    /** Closes the open source; cache errors are ignored. */
    @Override
    public final void close() {
        try {
            try {
                if (upstream != null) {
                    upstream.close();
                }
            } catch (IOException e) {
                // Cache errors on close are swallowed; any other IOException propagates.
                if (!HttpCacheKeys.isCacheException(e))
                    throw sneakyThrow(e);
                else
                    return;
            }
        } finally {
            // Cleared even when close throws, so the next open starts without a stale source.
            upstream = null;
        }
    }

    @Override
    public final long open(SourceSpec dataSpec) {
        try {
            this.dataSpec = dataSpec;
            bytesRead = 0;
            usingCache = false;
            long startTime = SystemClock.elapsedRealtime();
            // Only httpMethod 1 gets a key. Other methods, and a null key, go straight upstream.
            String cacheKey = dataSpec.httpMethod == 1 ? keyGenerator.cacheKey(dataSpec) : null;
            long keyDuration = SystemClock.elapsedRealtime() - startTime;
            if (cacheKey != null) {
                Context context = cacheRepository.context;
                DiskCache diskCache;
                // The disk cache is created once; after a failed attempt, retries wait 60 seconds.
                synchronized (HttpCacheKeys.class) {
                    if (HttpCacheKeys.cache != null) {
                        diskCache = HttpCacheKeys.cache;
                    } else if (SystemClock.elapsedRealtime() < HttpCacheKeys.retryAfter) {
                        diskCache = null;
                    } else {
                        long initStart = SystemClock.elapsedRealtime();
                        Trace.beginSection("PlaybackDiskCache.initialize");
                        DiskCache created = null;
                        try {
                            created = new DiskCache(new File(context.getCacheDir(), "playback-watched-v1"),
                                    new LruEvictor(268435456L), new CacheDatabase(context));
                            created.initialize();
                            HttpCacheKeys.cacheHandle = new CacheHandle(created);
                            HttpCacheKeys.scheduler.schedule(new CacheTask(1, created), 2L, TimeUnit.SECONDS);
                            // The cache is published only after initialize succeeded and its task
                            // was scheduled 2 seconds out. On failure, a half-built cache is
                            // released and the handle is cleared.
                            HttpCacheKeys.cache = created;
                            Log.i("PlaybackDiskCache",
                                    "storage_init_ms=" + (SystemClock.elapsedRealtime() - initStart));
                            diskCache = HttpCacheKeys.cache;
                        } catch (Exception e) {
                            HttpCacheKeys.cacheHandle = null;
                            if (created != null) {
                                created.release();
                            }
                            HttpCacheKeys.retryAfter = SystemClock.elapsedRealtime() + 60000L;
                            diskCache = null;
                        } finally {
                            Trace.endSection();
                        }
                    }
                }
                if (diskCache != null) {
                    try {
                        // With aliasIndexing the key may be replaced by the one findValidCacheKey
                        // returns.
                        if (aliasIndexing)
                            cacheKey = HttpCacheKeys.findValidCacheKey(cacheRepository, diskCache, upstreamFactory, dataSpec, cacheKey);
                        // Expired entries under the key are removed against wall-clock time before
                        // the cached source opens.
                        HttpCacheKeys.removeExpired(diskCache, cacheKey, System.currentTimeMillis());
                        // compareAndSet lets the timing line be logged once per repository.
                        if (cacheRepository.released.compareAndSet(false, true)) {
                            Log.i("PlaybackDiskCache", "first_media_cache_lookup_ms=" + (SystemClock.elapsedRealtime() - startTime)
                                    + " key_ms=" + keyDuration + " alias_index_scans=" + ((AtomicLong) cacheRepository.uriKeyCache.sizeCounter).get());
                        }
                        StaticCacheKey keyFactory = new StaticCacheKey(cacheKey, 0);
                        CacheWritingSource writingSource = new CacheWritingSource(createUpstreamSource(), new CacheWriteListener(this, diskCache, cacheKey, dataSpec));
                        CacheWriteSink writeSink = new CacheWriteSink(cacheRepository, diskCache);
                        CachingSource cachingSource = new CachingSource(diskCache,
                                writingSource, new CountingSource(cacheRepository),
                                writeSink, keyFactory, 2, null);
                        // Assigned before open so that a failing open can be closed by
                        // closeQuietly below.
                        upstream = cachingSource;
                        usingCache = true;
                        SourceSpecBuilder builder = dataSpec.toBuilder();
                        builder.flags = dataSpec.flags | 4;
                        return cachingSource.open(builder.build());
                    } catch (IOException | RuntimeException e2) {
                        HttpCacheKeys.closeQuietly(upstream);
                        // Cache IOExceptions and any RuntimeException fall through to a fresh
                        // upstream; other IOExceptions propagate.
                        if (e2 instanceof IOException && !HttpCacheKeys.isCacheException((IOException) e2))
                            throw (IOException) e2;
                    }
                }
            }
            usingCache = false;
            upstream = createUpstreamSource();
            return upstream.open(dataSpec);
        } catch (Throwable t) {
            // open declares no checked exception, so everything is rethrown undeclared.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void addListener(TransferObserver transferListener) {
        transferListeners.add(transferListener);
        StreamSource upstreamSource = upstream;
        if (upstreamSource != null) {
            upstreamSource.addListener(transferListener);
        }
    }

    /** Returns the open source's response headers, or an empty map if no source is open. */
    @Override
    public final Map getHeaders() {
        StreamSource source = upstream;
        if (source != null) {
            return source.getHeaders();
        } else {
            return Collections.emptyMap();
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read;
        try {
            read = upstream.read(buffer, offset, readLength);
        } catch (IOException e) {
            // Fallback happens only for a cache error while reading through the cache.
            if (!usingCache || !HttpCacheKeys.isCacheException(e))
                throw e;
            HttpCacheKeys.closeQuietly(upstream);
            usingCache = false;
            upstream = createUpstreamSource();
            // The fresh source opens from bytesRead, for example 1000 after 1000 bytes were
            // returned, and the same read is retried once. usingCache is now false, so a second
            // error propagates.
            upstream.open(dataSpec.fromPosition(bytesRead));
            read = upstream.read(buffer, offset, readLength);
        }
        // End of stream (-1) and zero-length reads leave bytesRead unchanged.
        if (read > 0)
            bytesRead += read;
        return read;
    }

    /** Returns the open source's URI, or null if no source is open. */
    @Override
    public final Uri getUri() {
        StreamSource source = upstream;
        return source != null ? source.getUri() : null;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
