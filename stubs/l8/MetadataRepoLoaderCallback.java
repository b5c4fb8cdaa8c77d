package l8;

/**
 * Stand-in for the emoji library's metadata-loader callback: b gets the loaded metadata, a the
 * failure.
 */
public interface MetadataRepoLoaderCallback {
    void onLoaded(Object metadata);

    void onFailed(Throwable error);
}
