package c2;

import b2.DataSource;
import b2.DataSourceFactory;

/**
 * Stand-in for the media library's cache data source factory, with its settings in the fields
 * its caller writes; a read-only cache gets no sink.
 */
public final class CacheDataSourceFactory implements DataSourceFactory {
    public static final long DEFAULT_FRAGMENT_SIZE = 5242880L;

    public Cache cache;
    public DataSourceFactory cacheReadDataSourceFactory;
    public DataSourceFactory upstreamDataSourceFactory;
    public CacheEventListener eventListener;
    public CacheKeyFactory cacheKeyFactory;
    public boolean cacheIsReadOnly;
    public int flags;

    public CacheDataSourceFactory(int kind) {
    }

    @Override
    public DataSource createDataSource() {
        CacheDataSink sink = cacheIsReadOnly ? null : new CacheDataSink(cache, DEFAULT_FRAGMENT_SIZE);
        return new CacheDataSource(cache, upstreamDataSourceFactory.createDataSource(), cacheReadDataSourceFactory.createDataSource(), sink, cacheKeyFactory, flags, eventListener);
    }
}
