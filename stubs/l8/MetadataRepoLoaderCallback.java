package l8;

/**
 * Stand-in for the emoji library's metadata-loader callback, told of the loaded metadata or of
 * the failure.
 */
public interface MetadataRepoLoaderCallback {
    void onLoaded(Object metadata);

    void onFailed(Throwable error);
}
