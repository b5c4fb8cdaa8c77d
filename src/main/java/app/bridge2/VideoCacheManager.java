package app.bridge2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import a2.StandaloneDatabaseProvider;
import b2.DataSourceFactory;
import b2.DefaultDataSourceFactory;
import c2.CacheDataSourceFactory;
import c2.LeastRecentlyUsedCacheEvictor;
import c2.SimpleCache;
import j1.ConnectivityHelper;
import messaging.CallChannel;
import messaging.Messenger;
import pe.ReservedHeaderFilter;

/**
 * One process-wide cache sits in a static volatile field shared by warmers and playback sources.
 * Warm-ups run on a single-thread executor, one at a time.
 */
public final class VideoCacheManager {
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
     * the cache exists. Otherwise requestProperties is returned as is, and playback proceeds
     * uncached.
     */
    public static DataSourceFactory wrapWithCache(DataSourceFactory requestProperties, HashMap headers, AtomicLong atomicLong) {
        String string = (String) headers.get("X-Rallerex-Playback-Cache");
        SimpleCache simpleCache = cache;
        if (string != null && simpleCache != null) {
            String str = buildKey(string, headers);
            CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(0);
            cacheDataSourceFactory.cacheReadDataSourceFactory = new DefaultDataSourceFactory();
            cacheDataSourceFactory.cache = simpleCache;
            cacheDataSourceFactory.upstreamDataSourceFactory = requestProperties;
            cacheDataSourceFactory.eventListener = new ConnectivityHelper(26, atomicLong);
            cacheDataSourceFactory.cacheKeyFactory = new ErrorThrowingSupplier(str, 1);
            cacheDataSourceFactory.cacheIsReadOnly = true;
            cacheDataSourceFactory.flags = 2;
            return cacheDataSourceFactory;
        }
        return requestProperties;
    }

    /**
     * Yields lowercase hex, two digits per byte: 64 characters for SHA-256. Masking with 0xff
     * keeps bytes from 0x80 up from sign-extending into "ffffff80".
     */
    public static String sha256Hex(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder stringBuilder = new StringBuilder();
            int length = digest.length;
            for (int i = 0; i < length; i++) {
                Object[] objArr = new Object[1];
                byte b = digest[i];
                Locale locale = Locale.ROOT;
                objArr[0] = b & 0xff;
                stringBuilder.append(String.format(locale, "%02x", objArr));
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Headers are filtered, then sorted by the TreeMap, so the same headers in any order give the
     * same key. Example shape: "base:<64 hex>:".
     */
    public static String buildKey(String str, Map map) {
        return str + ":" + sha256Hex(new TreeMap<>(copyHeaders(map)).toString()) + ":";
    }

    public static HashMap copyHeaders(Map map) {
        HashMap hashMap = new HashMap<>(map);
        hashMap.keySet().removeIf(new ReservedHeaderFilter());
        return hashMap;
    }

    /**
     * Double-checked initialisation. The volatile field publishes the cache only once it is ready.
     */
    public final void initCache() throws IOException {
        if (cache != null) {
            return;
        }
        synchronized (VideoCacheManager.class) {
            if (cache == null) {
                // Least recently used entries are evicted beyond 100663296 bytes (96 MiB).
                SimpleCache simpleCache = new SimpleCache(new File(this.context.getCacheDir(), "playback-lookahead-v1"),
                        new LeastRecentlyUsedCacheEvictor(100663296L),
                        new StandaloneDatabaseProvider(this.context));
                try {
                    simpleCache.initialize();
                } catch (IOException e) {
                    // A cache that failed to initialise is released before rethrowing, so a later
                    // call can try again.
                    simpleCache.release();
                    throw e;
                }
                // Entries left from a previous run are dropped.
                for (String key : simpleCache.getKeys()) {
                    simpleCache.removeResource(key);
                }

                // Published only after the old entries are cleared, so no reader ever sees them.
                cache = simpleCache;
                return;
            }
        }
    }

}
