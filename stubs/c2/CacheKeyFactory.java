package c2;

import b2.DataSpec;

/**
 * Stand-in for the media library's cache key factory: the key a request is cached under.
 */
public interface CacheKeyFactory {
    String buildCacheKey(DataSpec dataSpec);
}
