/*
 * Reads from a StreamDataSource and adds every positive read count to two counters on the owning
 * HttpCacheKeys, uriKeyCache.bytesRead and sizeCounter. All other calls are forwarded, and getUri
 * reports the stream source's uri field.
 */
package app.bridge2;

import android.net.Uri;

import java.io.IOException;

import b2.DataSource;
import b2.DataSpec;
import b2.SourceException;
import b2.StreamDataSource;
import b2.TransferListener;

public final class CountingSource implements DataSource {
    public final StreamDataSource upstream;
    public final HttpCacheKeys owner;

    public CountingSource(HttpCacheKeys httpCacheKeys) {
        this.owner = httpCacheKeys;
        this.upstream = new StreamDataSource(false);
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public final void close() throws IOException {
        this.upstream.close();
    }

    @Override
    public final Uri getUri() {
        return this.upstream.uri;
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        return this.upstream.open(dataSpec);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws SourceException {
        int read = this.upstream.read(buffer, offset, length);
        // End of stream (-1) and empty reads leave both counters unchanged; addAndGet lets
        // concurrent readers share them.
        if (read > 0) {
            this.owner.uriKeyCache.bytesRead.addAndGet((long) read);
            this.owner.sizeCounter.addAndGet((long) read);
        }
        return read;
    }
}
