package s2;

/**
 * Stand-in for the media engine's media load data, of one data type.
 */
public final class MediaLoadData {
    public final int dataType;

    public MediaLoadData(int dataType) {
        this.dataType = dataType;
    }
}
