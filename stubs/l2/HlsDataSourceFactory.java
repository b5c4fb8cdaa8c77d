package l2;

/**
 * Stand-in for the media engine's HLS data source factory: the data source for one data type
 * (1 media, 2 initialization, 4 playlist, as the media library numbers them).
 */
public interface HlsDataSourceFactory {
    b2.DataSource createDataSource(int dataType);
}
