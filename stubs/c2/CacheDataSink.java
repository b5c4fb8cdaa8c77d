package c2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import b2.DataSpec;

/**
 * Stand-in for the media library's cache sink: writes the bytes of one spec (key, position) into
 * span files of at most fragmentSize bytes, each committed to the cache when full or on close.
 */
public class CacheDataSink {
    public final Cache cache;
    public final long fragmentSize;
    private DataSpec dataSpec;
    private long position;
    private File file;
    private FileOutputStream out;
    private long written;

    public CacheDataSink(Cache cache, long fragmentSize) {
        this.cache = cache;
        this.fragmentSize = fragmentSize;
    }

    public void open(DataSpec spec) {
        dataSpec = spec;
        position = spec.position;
    }

    public void write(byte[] buffer, int offset, int length) throws CacheException {
        try {
            while (length > 0) {
                if (out == null || written == fragmentSize) {
                    closeFile();
                    file = cache.startFile(dataSpec.key, position, fragmentSize);
                    out = new FileOutputStream(file);
                    written = 0L;
                }
                int chunk = (int) Math.min(length, fragmentSize - written);
                out.write(buffer, offset, chunk);
                written += chunk;
                position += chunk;
                offset += chunk;
                length -= chunk;
            }
        } catch (IOException e) {
            throw abandon(e);
        }
    }

    public void close() throws CacheException {
        try {
            closeFile();
        } catch (IOException e) {
            throw abandon(e);
        }
    }

    private void closeFile() throws IOException {
        FileOutputStream open = out;
        if (open == null) {
            return;
        }
        out = null;
        open.close();
        cache.commitFile(file, written);
        file = null;
    }

    /** Drops the fragment being written after the failure e, which it gives back as a CacheException. */
    private CacheException abandon(IOException e) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
                // The file is deleted below either way.
            }
            out = null;
        }
        if (file != null) {
            file.delete();
            file = null;
        }
        return e instanceof CacheException ? (CacheException) e : new CacheException("Unable to write to the cache", e);
    }
}
