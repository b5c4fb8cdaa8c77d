/*
 * Owns the process-wide playback cache and the helpers that key it. initCache creates the static
 * SimpleCache once, emptied and capped at 100663296 bytes by least-recently-used eviction;
 * wrapWithCache lets playback read from it, and CacheWarmer writes to the same instance. Keys
 * combine a caller-chosen base key with a SHA-256 of the request headers, so one URL requested
 * with different headers gets separate entries. A channel named rallerex/video_buffer_cache gets
 * its handler at construction.
 */
package app.bridge2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import a2.StandaloneDatabaseProvider;
import b2.DataSourceFactory;
import b2.DefaultDataSourceFactory;
import c2.CacheDataSource;
import c2.CacheDataSourceFactory;
import c2.LeastRecentlyUsedCacheEvictor;
import c2.SimpleCache;
import j1.ConnectivityHelper;
import messaging.CallChannel;
import messaging.Messenger;
import pe.ReservedHeaderFilter;

public final class VideoCacheManager {
    /**
     * Null until initCache succeeds; read without locking, hence volatile.
     */
    public static volatile SimpleCache cache;
    public final CallChannel cacheStorage;
    public final Handler mainHandler;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
    public final Context context;

    public volatile CacheWarmer preloader;

    public VideoCacheManager(Context context, Messenger binaryMessenger) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context.getApplicationContext();
        this.cacheStorage = new CallChannel(binaryMessenger, "rallerex/video_buffer_cache");
        this.cacheStorage.setHandler(new CacheKeyAdapter(0, this));
    }

    /**
     * Wraps in a cache-backed factory only when the request carries the playback-cache header and
     * the cache exists. Otherwise upstreamFactory is returned as is, and playback proceeds
     * uncached.
     */
    public static DataSourceFactory wrapWithCache(DataSourceFactory upstreamFactory, HashMap headers, AtomicLong cachedBytesRead) {
        String baseKey = (String) headers.get("X-Rallerex-Playback-Cache");
        SimpleCache simpleCache = cache;
        if (baseKey != null && simpleCache != null) {
            String cacheKey = buildKey(baseKey, headers);
            CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(0);
            cacheDataSourceFactory.cacheReadDataSourceFactory = new DefaultDataSourceFactory();
            cacheDataSourceFactory.cache = simpleCache;
            cacheDataSourceFactory.upstreamDataSourceFactory = upstreamFactory;
            cacheDataSourceFactory.eventListener = new ConnectivityHelper(26, cachedBytesRead);
            cacheDataSourceFactory.cacheKeyFactory = new ErrorThrowingSupplier(cacheKey, 1);
            // Read-only: playback consumes what is already cached and never writes to it.
            cacheDataSourceFactory.cacheIsReadOnly = true;
            cacheDataSourceFactory.flags = CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR;
            return cacheDataSourceFactory;
        }
        return upstreamFactory;
    }

    public static String sha256Hex(String text) {
        try {
            // Each byte becomes two lowercase hex digits, giving 64 characters; any failure is
            // rethrown as IllegalStateException.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                stringBuilder.append(String.format(Locale.ROOT, "%02x", digest[i] & 0xff));
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String buildKey(String baseKey, Map headers) {
        // The TreeMap orders headers by name so the hash ignores map iteration order. Example:
        // base 'v1' with headers {B=2, A=1}, neither reserved, hashes the string '{A=1, B=2}' and
        // yields 'v1:' plus the hex digest plus ':'.
        return baseKey + ":" + sha256Hex(new TreeMap<>(copyHeaders(headers)).toString()) + ":";
    }

    public static HashMap copyHeaders(Map headers) {
        // Filtering a copy leaves the caller's map unchanged; keys matching ReservedHeaderFilter
        // are dropped.
        HashMap copy = new HashMap<>(headers);
        copy.keySet().removeIf(new ReservedHeaderFilter());
        return copy;
    }

    public final void initCache() throws IOException {
        // Double-checked: the unlocked read skips the lock once the cache exists, and the check
        // under the class lock stops two callers from creating two caches.
        if (cache != null) {
            return;
        }
        synchronized (VideoCacheManager.class) {
            if (cache == null) {
                SimpleCache simpleCache = new SimpleCache(new File(this.context.getCacheDir(), "playback-lookahead-v1"),
                        new LeastRecentlyUsedCacheEvictor(100663296L),
                        new StandaloneDatabaseProvider(this.context));
                try {
                    simpleCache.initialize();
                } catch (IOException e) {
                    simpleCache.release();
                    throw e;
                }
                // Entries left from a previous run are dropped.
                for (String key : simpleCache.getKeys()) {
                    simpleCache.removeResource(key);
                }

                // Published only after clearing, so other threads never see stale entries.
                cache = simpleCache;
                return;
            }
        }
    }

}
