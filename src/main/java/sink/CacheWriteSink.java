package sink;

import app.bridge2.HttpCacheKeys;
import c2.CacheDataSink;
import c2.CacheDataSourceFactory;
import c2.CacheException;
import c2.SimpleCache;

/**
 * Writes the playback disk cache and counts each byte written into the keys' byte counters.
 */
public final class CacheWriteSink extends CacheDataSink {
    public final HttpCacheKeys keys;

    public CacheWriteSink(HttpCacheKeys keys, SimpleCache cache) {
        super(cache, CacheDataSourceFactory.DEFAULT_FRAGMENT_SIZE);
        this.keys = keys;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws CacheException {
        super.write(buffer, offset, length);
        keys.uriKeyCache.bytesWritten.addAndGet(length);
    }
}
