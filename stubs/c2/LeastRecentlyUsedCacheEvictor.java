package c2;

/**
 * Stand-in for the media library's LRU evictor: keeps the cache under maxBytes by removing the
 * spans read or written longest ago.
 */
public final class LeastRecentlyUsedCacheEvictor {
    public final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    /** Makes room for requiredSpace more bytes (0 to only trim), oldest spans first. */
    void evict(SimpleCache cache, long requiredSpace) {
        while (cache.totalSpace + requiredSpace > maxBytes) {
            CacheSpan oldest = cache.leastRecentlyUsed();
            if (oldest == null) {
                return;
            }
            cache.removeSpan(oldest);
        }
    }
}
