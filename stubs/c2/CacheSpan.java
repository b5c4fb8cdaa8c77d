package c2;

import java.io.File;

/**
 * Stand-in for the media library's cache span: a run of bytes of one key, held in file when
 * cached, or a hole (file null) that a writer may fill. length is -1 for a hole open to the end.
 */
public final class CacheSpan implements Comparable<CacheSpan> {
    public final String key;
    public final long position;
    public final long length;
    public final File file;
    public final boolean isCached;
    /** Wall-clock milliseconds of the last read or write. */
    public long lastAccess;

    public CacheSpan(String key, long position, long length, File file, long lastAccess) {
        this.key = key;
        this.position = position;
        this.length = length;
        this.file = file;
        this.isCached = file != null;
        this.lastAccess = lastAccess;
    }

    @Override
    public int compareTo(CacheSpan other) {
        int byKey = key.compareTo(other.key);
        return byKey != 0 ? byKey : Long.compare(position, other.position);
    }
}
