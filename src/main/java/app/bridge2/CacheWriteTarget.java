package app.bridge2;

/**
 * What CacheWritingSource records its metadata for: the playback source that opened it, the disk
 * cache, the cache key and the request.
 */
public final class CacheWriteTarget {
    public final Object owner;
    public final Object cache;
    public final Object key;
    public final Object dataSpec;

    public CacheWriteTarget(Object owner, Object cache, Object key, Object dataSpec) {
        this.owner = owner;
        this.cache = cache;
        this.key = key;
        this.dataSpec = dataSpec;
    }
}
