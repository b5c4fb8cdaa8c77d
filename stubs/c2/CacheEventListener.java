package c2;

/**
 * Stand-in for the media library's cache data source listener: told how many bytes a source read
 * from the cache.
 */
public interface CacheEventListener {
    void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead);
}
