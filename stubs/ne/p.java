package ne;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import stream.RealSource;
import stream.SinkBuffer;
import stream.SourceStream;

/**
 * Stand-in for the I/O library's buffered source over another source.
 */
public final class p implements RealSource {
    private final SourceStream source;
    private final SinkBuffer buffer = new SinkBuffer();

    public p(SourceStream source) {
        this.source = source;
    }

    /** Refills the empty buffer from the source; false when the source has ended. */
    private boolean fill() {
        return buffer.size() != 0L || source.read(8192L, buffer) != -1L;
    }

    @Override
    public long read(long byteCount, SinkBuffer sink) {
        // Unlike the library's buffered source, this read does not check for a negative byteCount
        // or a closed source, where the library throws.
        return fill() ? buffer.read(sink, byteCount) : -1L;
    }

    @Override
    public void close() {
        source.close();
    }

    @Override
    public InputStream z() {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] target, int offset, int count) throws IOException {
                if (count == 0) {
                    return 0;
                }
                try {
                    return fill() ? buffer.read(target, offset, count) : -1;
                } catch (UncheckedIOException e) {
                    throw e.getCause();
                }
            }

            @Override
            public void close() {
                p.this.close();
            }
        };
    }
}
