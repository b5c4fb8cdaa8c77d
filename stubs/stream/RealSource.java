package stream;

import java.io.InputStream;

/**
 * Stand-in for the I/O library's buffered source.
 */
public interface RealSource extends SourceStream {
    /** The remaining bytes as an InputStream. */
    InputStream z();
}
