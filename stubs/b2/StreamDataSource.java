/*
 * Reads a file: URI from the spec's position; unlike the library's file source, listeners hear
 * only of bytes read, never of a transfer starting or ending.
 */
package b2;

import android.net.Uri;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Stand-in for the media library's file data source, the one a cache reads its span files with:
 * opens a file: URI at the spec's position and reads up to its length. option is the value its
 * creator passes; it is only carried.
 */
public final class StreamDataSource implements DataSource {
    public final boolean option;
    public Uri uri;
    private final ArrayList<TransferListener> listeners = new ArrayList<>();
    private RandomAccessFile file;
    private DataSpec dataSpec;
    private long bytesRemaining;

    public StreamDataSource(boolean option) {
        this.option = option;
    }

    @Override
    public long open(DataSpec spec) throws SourceException {
        dataSpec = spec;
        uri = spec.uri;
        try {
            file = new RandomAccessFile(spec.uri.getPath(), "r");
            long size = file.length();
            if (spec.position > size) {
                throw new SourceException("Position " + spec.position + " beyond the end of " + spec.uri);
            }
            file.seek(spec.position);
            bytesRemaining = spec.length == -1L ? size - spec.position : spec.length;
        } catch (IOException e) {
            close();
            throw e instanceof SourceException ? (SourceException) e : new SourceException("Unable to open " + spec.uri, e);
        }
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws SourceException {
        if (length == 0) {
            return 0;
        }
        if (bytesRemaining == 0L) {
            return -1;
        }
        int read;
        try {
            read = file.read(buffer, offset, (int) Math.min(length, bytesRemaining));
        } catch (IOException e) {
            throw new SourceException("Unable to read " + uri, e);
        }
        if (read > 0) {
            bytesRemaining -= read;
            for (TransferListener listener : listeners) {
                listener.onBytesTransferred(this, dataSpec, false, read);
            }
        }
        return read;
    }

    @Override
    public void close() throws SourceException {
        RandomAccessFile open = file;
        file = null;
        uri = null;
        if (open != null) {
            try {
                open.close();
            } catch (IOException e) {
                throw new SourceException("Unable to close " + dataSpec.uri, e);
            }
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void addTransferListener(TransferListener listener) {
        // Added again, a listener is told of each read twice; the library's sources keep each
        // listener once.
        listeners.add(listener);
    }
}
