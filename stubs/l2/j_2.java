package l2;

/**
 * Stand-in for the media engine's HLS data source factory: the data source for one data type
 * (1 media, 2 initialization, 4 playlist, as the media library numbers them).
 */
public interface j_2 {
    b2.DataSource e(int dataType);
}
