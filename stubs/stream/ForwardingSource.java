package stream;

/**
 * Stand-in for the I/O library's source that forwards to another one.
 */
public class ForwardingSource implements SourceStream {
    public final SourceStream delegate;

    public ForwardingSource(SourceStream delegate) {
        this.delegate = delegate;
    }

    @Override
    public long read(long byteCount, SinkBuffer sink) {
        return delegate.read(byteCount, sink);
    }

    @Override
    public void close() {
        delegate.close();
    }
}
