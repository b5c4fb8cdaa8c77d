package b2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the media library's data source input stream: an InputStream over one opened spec
 * of a data source; closing it closes the source.
 */
public final class DataSourceInputStream extends InputStream {
    private final DataSource source;
    private final DataSpec dataSpec;
    private final byte[] single = new byte[1];
    private boolean opened;
    private boolean closed;

    public DataSourceInputStream(DataSource source, DataSpec dataSpec) {
        this.source = source;
        this.dataSpec = dataSpec;
    }

    public void open() throws IOException {
        if (!opened) {
            source.open(dataSpec);
            opened = true;
        }
    }

    @Override
    public int read() throws IOException {
        int read = read(single, 0, 1);
        return read == -1 ? -1 : single[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Reading after close throws IOException here; the library's stream fails a state check
        // and throws IllegalStateException instead.
        if (closed) {
            throw new IOException("Stream closed");
        }
        open();
        int read;
        // The library's stream does not loop and returns a 0 read as it is.
        do {
            read = source.read(buffer, offset, length);
        } while (read == 0 && length > 0);
        return read;
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            closed = true;
            source.close();
        }
    }
}
