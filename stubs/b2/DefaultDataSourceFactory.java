package b2;

/**
 * Stand-in for the media library's file data source factory, the source a cache reads span files
 * with.
 */
public final class DefaultDataSourceFactory implements DataSourceFactory {
    @Override
    public DataSource createDataSource() {
        return new StreamDataSource(false);
    }
}
