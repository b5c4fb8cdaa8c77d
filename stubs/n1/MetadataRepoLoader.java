package n1;

/**
 * Stand-in for the emoji library's metadata loader: loads the emoji metadata and reports it to the
 * callback.
 */
public interface MetadataRepoLoader {
    void load(l8.MetadataRepoLoaderCallback callback);
}
