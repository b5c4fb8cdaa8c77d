package app.bridge2;

import java.util.function.Function;

/**
 * Maps a URL to a cache key built from the owner's prefix, a tier prefix and the URL's hash.
 */
public final class KeyMapper implements Function<String, String> {
    public final HttpCacheKeys owner;
    public final String prefix;

    /**
     * Stores the owner that supplies the hash and the cache-key prefix.
     */
    public KeyMapper(HttpCacheKeys owner, String prefix) {
        this.owner = owner;
        this.prefix = prefix;
    }

    @Override
    public String apply(String url) {
        // Hashing keeps URL length and characters out of the key. Example: owner prefix "v1/" and
        // tier "seg" give "v1/seg:" followed by the URL's hash.
        return owner.cacheKeyPrefix + prefix + ":" + HttpCacheKeys.sha256(url);
    }
}
