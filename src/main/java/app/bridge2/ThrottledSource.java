/*
 * Wraps an upstream source for a CacheWarmer: each open and read first calls checkLimits, reads
 * are paced and capped, and every positive read adds to the warmer's bytesRead. Other calls pass
 * straight through.
 */
package app.bridge2;

import android.net.Uri;
import android.os.SystemClock;

import java.io.IOException;
import java.util.Map;

import b2.ContentUnavailableException;
import b2.DataSource;
import b2.DataSourceException;
import b2.DataSpec;
import b2.ParserException;
import b2.ReadInterruptedException;
import b2.ResourceException;
import b2.SourceException;
import b2.TransferListener;

public final class ThrottledSource implements DataSource {
    public final CacheWarmer warmer;
    public final DataSource upstream;

    public ThrottledSource(DataSource upstreamSource, CacheWarmer cacheWarmer) {
        this.upstream = upstreamSource;
        this.warmer = cacheWarmer;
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
        return this.upstream.getUri();
    }

    @Override
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        this.warmer.checkLimits();
        return this.upstream.open(dataSpec);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        CacheWarmer warmer = this.warmer;
        warmer.checkLimits();
        long startTime = warmer.startTime;
        // Paces reads to 262144 bytes per second since the preload started.
        long deadline = warmer.bytesRead * 1000L / 262144L + startTime;
        while (SystemClock.elapsedRealtime() < deadline) {
            warmer.checkLimits();
            SystemClock.sleep(10L);
        }
        // Each read asks for at most 16384 bytes and no more than the budget left; checkLimits
        // already threw if none was left, so the budget term stays positive.
        length = (int) Math.min(Math.min(length, 16384), 4194304L - warmer.bytesRead);
        int read = this.upstream.read(buffer, offset, length);
        if (read > 0) {
            warmer.bytesRead += (long) read;
        }
        return read;
    }
}
