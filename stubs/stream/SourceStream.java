package stream;

/**
 * Stand-in for the I/O library's source. Read failures surface as UncheckedIOException.
 */
public interface SourceStream {
    /** Appends up to byteCount bytes to sink and returns their count, or -1 at the end. */
    long read(long byteCount, SinkBuffer sink);

    void close();
}
