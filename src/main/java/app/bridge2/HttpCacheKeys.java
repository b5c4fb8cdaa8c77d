/*
 * Derives cache keys for media URLs and, where possible, redirects a request to data already
 * cached under another key. Each instance builds keys from a prefix holding a SHA-256 of its
 * request headers plus a SHA-256 of the URL with signature parameters stripped. findValidCacheKey
 * looks up candidates through the shared static cache index, confirms one with a probe request
 * whose ETag and Content-Length are compared against stored metadata, and memoizes the outcome per
 * instance. The static helpers cover hashing, header lookup, quiet closing, cause-chain checks and
 * age-based eviction of cached spans.
 */
package app.bridge2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.state.TaggedState;
import b2.DataSource;
import b2.DataSourceException;
import b2.DataSourceFactory;
import b2.DataSpec;
import c2.CacheException;
import c2.CacheSpan;
import c2.ContentMetadata;
import c2.SimpleCache;
import common.Checks;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class HttpCacheKeys {
    /**
     * removeExpired drops spans last accessed more than this long before its cutoff.
     */
    public static final long MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(7);
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(0));
    public static volatile SimpleCache cache;
    /**
     * findValidCacheKey consults this index only when its primary is the very cache instance
     * passed in.
     */
    public static volatile TaggedState cacheIndex;
    public static long retryAfter = 0;
    /**
     * Passed to keysForResource when collecting candidate keys for a resource.
     */
    public final k4.w_2 uriKeyCache = new k4.w_2(24);
    public final Context appContext;
    public final String cacheKeyPrefix;
    public final AtomicLong sizeCounter;
    public final AtomicBoolean released = new AtomicBoolean();
    public final HashMap metadataMap = new HashMap();
    public volatile Map<String, String> headers = Collections.emptyMap();
    /**
     * Memo from requested key to resolved key, read and written only under this instance's monitor
     * in findValidCacheKey.
     */
    public final HashMap validatedUris = new HashMap();

    /**
     * Headers go into a case-insensitive sorted map before hashing, so insertion order doesn't
     * affect the prefix; e.g. prefix "v" gives "v:" plus 64 hex digits plus ":". Different header
     * sets therefore give the same URL different keys.
     */
    public HttpCacheKeys(Context appContext, String cacheDirPrefix, Map headers, AtomicLong cacheSize) {
        this.appContext = appContext.getApplicationContext();
        TreeMap parsedHeaders = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        parsedHeaders.putAll(VideoCacheManager.copyHeaders(headers));
        this.cacheKeyPrefix = cacheDirPrefix + ':' + sha256(parsedHeaders.toString()) + ':';
        this.sizeCounter = cacheSize;
    }

    // Reuses an already cached copy of the same resource when the server reports the same ETag and length.
    public static String findValidCacheKey(HttpCacheKeys keys, SimpleCache cache, DataSourceFactory dataSourceFactory, DataSpec dataSpec, String key) {
        // The whole lookup, including the network probe, is serialized per instance.
        synchronized (keys) {
            // A memo hit is returned as is, including a key that resolved to itself.
            String validKey = (String) keys.validatedUris.get(key);
            if (validKey != null) {
                return validKey;
            }
            // Data already stored under the requested key is used directly, with no probe.
            if (!cache.getCachedSpans(key).isEmpty()) {
                return key;
            }
            long cachedBytes;
            synchronized (cache) {
                Checks.checkState(!cache.released);
                cachedBytes = cache.totalSpace;
            }
            // An empty cache has nothing to reuse.
            if (cachedBytes == 0) {
                return key;
            }
            String computedKey = keys.buildCacheKey(dataSpec.uri);
            TaggedState cacheIndexValue = cacheIndex;
            // Reference comparison ensures candidates come from the same cache that will serve the
            // read.
            if (cacheIndexValue != null && ((SimpleCache) cacheIndexValue.primary) == cache) {
                ArrayList candidates = new ArrayList();
                Iterator it = cacheIndexValue.keysForResource(computedKey, keys.uriKeyCache).iterator();
                while (it.hasNext()) {
                    String candidateKey = (String) it.next();
                    // A candidate must carry this key's resource hash in its "rallerex_resource"
                    // metadata and still have cached spans.
                    if (computedKey.equals(cache.getContentMetadata(candidateKey).getString("rallerex_resource", "")) && !cache.getCachedSpans(candidateKey).isEmpty()) {
                        candidates.add(candidateKey);
                    }
                }
                if (candidates.isEmpty()) {
                    return key;
                }
                String resolvedKey = key;
                DataSource dataSource = dataSourceFactory.createDataSource();
                try {
                    Map emptyMap = Collections.EMPTY_MAP;
                    Uri uri = dataSpec.uri;
                    Checks.checkNotNull(uri, "The uri must be set.");
                    // Opens the URI from position 0; only the response headers are read
                    // afterwards.
                    dataSource.open(new DataSpec(uri, 0L, 3, null, emptyMap, 0L, -1L, null, 0));
                    String etag = getHeaderValue("ETag", dataSource.getResponseHeaders());
                    String contentLength = getHeaderValue("Content-Length", dataSource.getResponseHeaders());
                    // Only a quoted ETag and an all-digit length are trusted, so a weak ETag like
                    // W/"x" keeps the original key. For ETag "\"abc\"" and length "1048576", the
                    // first candidate whose stored "rallerex_etag" and "rallerex_length" equal
                    // those wins.
                    if (etag != null && etag.startsWith("\"") && etag.endsWith("\"") && contentLength != null && contentLength.matches("[0-9]+")) {
                        Iterator iterator = candidates.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            String candidateKey = (String) iterator.next();
                            ContentMetadata metadata = cache.getContentMetadata(candidateKey);
                            if (etag.equals(metadata.getString("rallerex_etag", "")) && contentLength.equals(metadata.getString("rallerex_length", ""))) {
                                resolvedKey = candidateKey;
                                break;
                            }
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    closeQuietly(dataSource);
                    keys.validatedUris.put(key, key);
                    return key;
                } catch (Throwable th) {
                    closeQuietly(dataSource);
                    throw th;
                }
                closeQuietly(dataSource);
                // The result is memoized even when no candidate matched.
                keys.validatedUris.put(key, resolvedKey);
                return resolvedKey;
            }
            // Without a matching index nothing is memoized, so a later call checks again.
            return key;
        }
    }

    /**
     * Walks the cause chain, so a wrapped CacheException or DataSourceException also counts.
     */
    public static boolean isCacheException(IOException e) {
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if ((cause instanceof CacheException) || (cause instanceof DataSourceException)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null is a no-op and an IOException from close is swallowed; other exceptions still
     * propagate.
     */
    public static void closeQuietly(DataSource dataSource) {
        if (dataSource == null) {
            return;
        }
        try {
            dataSource.close();
        } catch (IOException e) {
        }
    }

    /**
     * A null key scans every key in the cache, otherwise only that one. With cutoff set to now, a
     * span last accessed eight days ago is removed and one from six days ago stays; each removal
     * rechecks, under the cache lock, that the cache isn't released.
     */
    public static void removeExpired(SimpleCache cache, String key, long cutoff) throws CacheException {
        Set<String> keys = key == null ? (Set) cache.getKeys() : Collections.singleton(key);
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            for (CacheSpan span : cache.getCachedSpans(it.next())) {
                if (span.lastAccess < cutoff - MAX_AGE_MILLIS) {
                    synchronized (cache) {
                        Checks.checkState(!cache.released);
                        cache.removeSpan(span);
                    }
                }
            }
        }
    }

    /**
     * Hashes the UTF-8 bytes and returns 64 lowercase hex digits.
     */
    public static String sha256(String text) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Matches the name case-insensitively and returns the first value of the first matching entry
     * with a non-empty list, or null; a null map key never matches because equalsIgnoreCase(null)
     * is false.
     */
    public static String getHeaderValue(String name, Map responseHeaders) {
        for (Map.Entry entry : (Set<Map.Entry>) responseHeaders.entrySet()) {
            if (name.equalsIgnoreCase((String) entry.getKey()) && !((List) entry.getValue()).isEmpty()) {
                return (String) ((List) entry.getValue()).get(0);
            }
        }
        return null;
    }

    /**
     * Each byte yields two lowercase digits, high nibble first; masking with 255 avoids sign
     * extension, so byte -1 becomes "ff" and 10 becomes "0a".
     */
    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int charIndex = i * 2;
            chars[charIndex] = "0123456789abcdef".charAt((bytes[i] & 255) >>> 4);
            chars[charIndex + 1] = "0123456789abcdef".charAt(bytes[i] & 15);
        }
        return new String(chars);
    }

    // Drops expiring signature parameters so that signed variants of one URL share a key.
    public final String buildCacheKey(Uri uri) {
        Set droppedNames;
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        // The three signature parameters are dropped only when all are present; "sign" only when
        // it is the sole parameter.
        if (queryParameterNames.containsAll(Arrays.asList("Expires", "Signature", "Key-Pair-Id"))) {
            droppedNames = new HashSet(Arrays.asList("Expires", "Signature", "Key-Pair-Id"));
        } else {
            droppedNames = queryParameterNames.size() == 1 && queryParameterNames.contains("sign") ? Collections.singleton("sign") : Collections.EMPTY_SET;
        }
        if (!droppedNames.isEmpty()) {
            ArrayList keptPairs = new ArrayList();
            // Names are compared after decoding, while kept pairs retain their original encoding
            // and order; e.g. "?Expires=1&Signature=s&Key-Pair-Id=k&q=1" becomes "?q=1".
            for (String pair : uri.getEncodedQuery().split("&")) {
                if (!droppedNames.contains(Uri.decode(pair.split("=", 2)[0]))) {
                    keptPairs.add(pair);
                }
            }
            // If every pair was dropped the query is cleared, so no bare "?" remains to change the
            // hash.
            uri = uri.buildUpon().encodedQuery(keptPairs.isEmpty() ? null : TextUtils.join("&", keptPairs)).build();
        }
        return this.cacheKeyPrefix + sha256(uri.toString());
    }
}
