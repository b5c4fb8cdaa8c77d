/*
 * Response body that reports its delegate's length and content type but hands out a separately
 * supplied source, so reads go through that source instead of the delegate's.
 */
package app.bridge2;

import network.ContentType;
import network.ResponseBodyBase;
import stream.RealSource;
import stream.SourceStream;

public final class ResponseBodyWrapper extends ResponseBodyBase {
    public final ResponseBodyBase delegate;
    public final RealSource source;

    /**
     * Neither argument is checked for null; a null delegate fails only when length or type is
     * requested.
     */
    public ResponseBodyWrapper(ResponseBodyBase delegate, RealSource source) {
        this.delegate = delegate;
        this.source = source;
    }

    @Override
    public final long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public final ContentType contentType() {
        return delegate.contentType();
    }

    @Override
    public final SourceStream source() {
        return source;
    }
}
