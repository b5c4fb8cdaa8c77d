package b2;

/**
 * Stand-in for the media library's data source factory.
 */
public interface DataSourceFactory {
    DataSource createDataSource();
}
