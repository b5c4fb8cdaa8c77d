package c2;

import b2.DataSource;
import b2.DataSourceFactory;

/**
 * Stand-in for the media library's cache data source factory, with its settings in the fields
 * its caller writes: c cache, d cache-read factory, X upstream factory, Y listener, e key factory,
 * a read-only (no sink), b flags.
 */
public final class CacheDataSourceFactory implements DataSourceFactory {
    public static final long DEFAULT_FRAGMENT_SIZE = 5242880L;

    public Cache c;
    public DataSourceFactory d;
    public DataSourceFactory X;
    public CacheEventListener Y;
    public CacheKeyFactory e;
    public boolean a;
    public int b;

    public CacheDataSourceFactory(int kind) {
    }

    @Override
    public DataSource createDataSource() {
        CacheDataSink sink = a ? null : new CacheDataSink(c, DEFAULT_FRAGMENT_SIZE);
        return new CacheDataSource(c, X.createDataSource(), d.createDataSource(), sink, e, b, Y);
    }
}
