package ae;

import stream.RealSource;
import stream.SourceStream;

/**
 * Stand-in for the HTTP client's response body: its declared length (-1 when unknown) and its
 * bytes as a source.
 */
public abstract class g0_2 {
    public abstract long contentLength();

    public abstract SourceStream source();

    public final long a() {
        return contentLength();
    }

    /** The body's bytes as a buffered source. */
    public final RealSource g() {
        SourceStream source = source();
        return source instanceof RealSource ? (RealSource) source : new ne.p(source);
    }

    public void close() {
        source().close();
    }
}
