/*
 * Serves requests through a process-wide disk cache and falls back to a plain upstream source.
 * Requests with httpMethod 1 that get a key try the cache, and everything else goes straight
 * upstream. open builds that key and creates the shared SimpleCache on first use under a lock,
 * waiting 60 seconds before retrying after a failed creation. It may then swap in an alias key,
 * removes expired entries and wraps an upstream in a CacheDataSource. If the cache path fails with
 * a cache exception or any RuntimeException, open drops it and opens a direct upstream; read does
 * the same mid-stream, resuming at bytesRead. Calls go open, read, close, and close clears
 * upstream.
 */
package app.bridge2;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;

import a2.StandaloneDatabaseProvider;
import app.state.TaggedState;
import b2.DataSource;
import b2.DataSourceFactory;
import b2.DataSpec;
import b2.DataSpecBuilder;
import b2.TransferListener;
import c2.CacheDataSource;
import c2.LeastRecentlyUsedCacheEvictor;
import c2.SimpleCache;
import sink.CacheWriteSink;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Serves GET requests through the playback disk cache and falls back to a fresh upstream
 * source when the cache is unavailable or reports a cache error.
 */
public final class PlaybackCacheDataSource implements DataSource {

    /**
     * Supplies the app context, the once-only logging flag and the alias-scan counter. The cache
     * itself lives in static fields of HttpCacheKeys.
     */
    public final HttpCacheKeys cacheRepository;
    public final DataSourceFactory upstreamFactory;
    /**
     * Every listener ever added, kept so each upstream created later, including fallback ones,
     * receives all of them.
     */
    public final ArrayList transferListeners;

    public final CacheKeyProvider keyGenerator;
    /**
     * When true, open lets findValidCacheKey replace the computed key before the lookup.
     */
    public final boolean aliasIndexing;

    /**
     * Holds either the CacheDataSource or a direct upstream, and is null after close.
     */
    public DataSource upstream;
    /**
     * True only while upstream is the cache-backed source. read falls back to a direct source only
     * in that state.
     */
    public boolean usingCache;
    /**
     * The caller's spec without the extra cache flag, kept so a fallback in read can reopen from
     * the right position.
     */
    public DataSpec dataSpec;
    /**
     * Bytes handed to the caller since the last open, used as the resume position for a mid-stream
     * fallback.
     */
    public long bytesRead;

    public PlaybackCacheDataSource(HttpCacheKeys cacheRepository, DataSourceFactory upstreamFactory,
                                   CacheKeyProvider keyGenerator, boolean aliasIndexing) {
        this.cacheRepository = cacheRepository;
        this.transferListeners = new ArrayList();
        this.upstreamFactory = upstreamFactory;
        this.keyGenerator = keyGenerator;
        this.aliasIndexing = aliasIndexing;
    }

    /** Creates an upstream source with all registered transfer listeners attached. */
    public final DataSource createUpstreamSource() {
        DataSource upstreamSource = upstreamFactory.createDataSource();
        int size = transferListeners.size();
            // Each new source gets every listener added so far, and addTransferListener attaches later
            // ones to the current source.
            for (int i = 0; i < size; i++) {
                // Every listener added so far is attached to the new source. addTransferListener
                // attaches later ones to the source that is open at that time.
                upstreamSource.addTransferListener((TransferListener) transferListeners.get(i));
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
                // A cache exception on close is swallowed. Any other IOException is rethrown
                // unchecked.
                if (!HttpCacheKeys.isCacheException(e))
                    throw sneakyThrow(e);
                else
                    return;
            }
        } finally {
            // Cleared even when close throws, so a second close does nothing and getUri returns
            // null.
            upstream = null;
        }
    }

    @Override
    public final long open(DataSpec dataSpec) {
        try {
            this.dataSpec = dataSpec;
            bytesRead = 0;
            usingCache = false;
            long startTime = SystemClock.elapsedRealtime();
            // Only httpMethod 1 asks the provider for a key. Another method, or a null key, skips
            // the cache and opens a direct upstream below.
            String cacheKey = dataSpec.httpMethod == 1 ? keyGenerator.cacheKey(dataSpec) : null;
            long keyDuration = SystemClock.elapsedRealtime() - startTime;
            if (cacheKey != null) {
                Context context = cacheRepository.appContext;
                SimpleCache diskCache;
                // The disk cache is created once; after a failed attempt, retries wait 60 seconds.
                synchronized (HttpCacheKeys.class) {
                    if (HttpCacheKeys.cache != null) {
                        diskCache = HttpCacheKeys.cache;
                    } else if (SystemClock.elapsedRealtime() < HttpCacheKeys.retryAfter) {
                        diskCache = null;
                    } else {
                        long initStart = SystemClock.elapsedRealtime();
                        Trace.beginSection("PlaybackDiskCache.initialize");
                        SimpleCache created = null;
                        try {
                            created = new SimpleCache(new File(context.getCacheDir(), "playback-watched-v1"),
                                    new LeastRecentlyUsedCacheEvictor(268435456L), new StandaloneDatabaseProvider(context));
                            // If creation or initialize throws, the catch releases the partly
                            // built cache and sets retryAfter. The cache field stays null, so an
                            // open after the 60000 ms wait tries again.
                            created.initialize();
                            HttpCacheKeys.cacheIndex = new TaggedState(created);
                            // A task holding the new cache is scheduled to run 2 seconds later on
                            // the shared scheduler.
                            HttpCacheKeys.scheduler.schedule(new MessageRunnable(1, created), 2L, TimeUnit.SECONDS);
                            // Assigned after the earlier steps succeed, so a failure in any of
                            // them leaves the shared cache null.
                            HttpCacheKeys.cache = created;
                            Log.i("PlaybackDiskCache",
                                    "storage_init_ms=" + (SystemClock.elapsedRealtime() - initStart));
                            diskCache = HttpCacheKeys.cache;
                        } catch (Exception e) {
                            HttpCacheKeys.cacheIndex = null;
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
                        if (aliasIndexing)
                            cacheKey = HttpCacheKeys.findValidCacheKey(cacheRepository, diskCache, upstreamFactory, dataSpec, cacheKey);
                        HttpCacheKeys.removeExpired(diskCache, cacheKey, System.currentTimeMillis());
                        // compareAndSet lets only the first lookup for this repository log its
                        // timing line.
                        if (cacheRepository.released.compareAndSet(false, true)) {
                            Log.i("PlaybackDiskCache", "first_media_cache_lookup_ms=" + (SystemClock.elapsedRealtime() - startTime)
                                    + " key_ms=" + keyDuration + " alias_index_scans=" + cacheRepository.uriKeyCache.sizeCounter.get());
                        }
                        ErrorThrowingSupplier keyFactory = new ErrorThrowingSupplier(cacheKey, 0);
                        // The upstream inside the cache comes from createUpstreamSource, so it
                        // carries every registered transfer listener.
                        CacheWritingSource writingSource = new CacheWritingSource(createUpstreamSource(), new CacheWriteTarget(this, diskCache, cacheKey, dataSpec));
                        CacheWriteSink writeSink = new CacheWriteSink(cacheRepository, diskCache);
                        CacheDataSource cachingSource = new CacheDataSource(diskCache,
                                writingSource, new CountingSource(cacheRepository),
                                writeSink, keyFactory, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
                        upstream = cachingSource;
                        usingCache = true;
                        DataSpecBuilder builder = dataSpec.buildUpon();
                        // The extra flag goes only to the spec given to the cache. this.dataSpec
                        // keeps the caller's flags.
                        builder.flags = dataSpec.flags | 4;
                        return cachingSource.open(builder.build());
                    } catch (IOException | RuntimeException e) {
                        // Closes whatever upstream holds, which is the cache source if assignment
                        // was reached. A non-cache IOException is rethrown, while cache
                        // IOExceptions and any RuntimeException fall through to the direct path.
                        HttpCacheKeys.closeQuietly(upstream);
                        if (e instanceof IOException && !HttpCacheKeys.isCacheException((IOException) e))
                            throw (IOException) e;
                    }
                }
            }
            usingCache = false;
            upstream = createUpstreamSource();
            // The direct path opens the caller's spec unchanged.
            return upstream.open(dataSpec);
        } catch (Throwable t) {
            // Rethrows the failure unchanged even though open declares no checked exception.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        transferListeners.add(transferListener);
        DataSource upstreamSource = upstream;
        if (upstreamSource != null) {
            // An already open source also gets the new listener, so it reports transfers from now
            // on.
            upstreamSource.addTransferListener(transferListener);
        }
    }

    /** Returns the open source's response headers, or an empty map if no source is open. */
    @Override
    public final Map getResponseHeaders() {
        DataSource source = upstream;
        if (source != null) {
            return source.getResponseHeaders();
        } else {
            return Collections.emptyMap();
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read;
        try {
            // Needs a successful open first, since upstream is null before open and after close.
            read = upstream.read(buffer, offset, readLength);
        } catch (IOException e) {
            // Errors while reading directly, and non-cache errors from the cache, reach the caller
            // unchanged.
            if (!usingCache || !HttpCacheKeys.isCacheException(e))
                throw e;
            HttpCacheKeys.closeQuietly(upstream);
            usingCache = false;
            upstream = createUpstreamSource();
            // The direct source reopens at bytesRead, so after 5000 bytes it is given
            // dataSpec.fromPosition(5000) and the caller sees no repeated data.
            upstream.open(dataSpec.fromPosition(bytesRead));
            read = upstream.read(buffer, offset, readLength);
        }
        // Only positive counts advance bytesRead. A return of 0 or -1 leaves it unchanged.
        if (read > 0)
            bytesRead += read;
        return read;
    }

    /** Returns the open source's URI, or null if no source is open. */
    @Override
    public final Uri getUri() {
        DataSource source = upstream;
        return source != null ? source.getUri() : null;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception passes through without a
        // wrapper.
        throw (T) thrown;
    }
}
