package app.hls;

import app.bridge2.HttpCacheKeys;
import app.dispatch.MultiplexCallbacks;
import m2.PlaylistParser;
import m2.PlaylistParserFactory;

/**
 * The HLS playlist parser factory of a network source with a disk cache: each playlist is parsed
 * by MultiplexCallbacks over the plain parser, which also records the cache keys of the media
 * playlist's segments in cache.
 */
public final class CacheFactory implements PlaylistParserFactory {
    public HttpCacheKeys cache;

    @Override
    public z2.Parser createPlaylistParser() {
        return new MultiplexCallbacks(11, cache, new PlaylistParser());
    }
}
