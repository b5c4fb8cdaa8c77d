package c2;

import java.io.File;

/**
 * Stand-in for the media library's cache: what a cache data source and its sink use of it.
 */
public interface Cache {
    /**
     * The cached span at position, or else the hole there, locked for the caller to fill (release
     * it with releaseHoleSpan); null when another writer holds the key.
     */
    CacheSpan startReadWriteNonBlocking(String key, long position, long length) throws CacheException;

    void releaseHoleSpan(CacheSpan hole);

    /** A new file to write bytes of key from position into; at most length bytes (-1: unknown). */
    File startFile(String key, long position, long length) throws CacheException;

    void commitFile(File file, long length) throws CacheException;

    ContentMetadata getContentMetadata(String key);

    void applyContentMetadataMutations(String key, ContentMetadataMutations mutations) throws CacheException;

    long getCacheSpace();
}
