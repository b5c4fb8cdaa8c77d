/*
 * Contract for deriving a cache key string from a DataSpec request.
 */
package app.bridge2;

import b2.DataSpec;

public interface CacheKeyProvider {
    String cacheKey(DataSpec dataSpec);
}
