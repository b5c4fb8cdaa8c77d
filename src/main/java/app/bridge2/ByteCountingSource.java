/*
 * Wraps a source stream so that each read returning data is tallied into a shared
 * TimingEventListener: the first such read stamps the first-byte time, and every one adds its byte
 * count to the running total.
 */
package app.bridge2;

import android.os.SystemClock;

import checks.ArgChecks;
import stream.ForwardingSource;
import stream.SinkBuffer;
import stream.SourceStream;

public final class ByteCountingSource extends ForwardingSource {
    public final TimingEventListener metrics;

    public ByteCountingSource(SourceStream source, TimingEventListener metricsListener) {
        super(source);
        this.metrics = metricsListener;
    }

    @Override
    public final long read(long maxBytesToRead, SinkBuffer sink) {
        long byteCount;
        ArgChecks.requireNotNull(sink, "sink");
        // Reads at most 8192 bytes per call, and never more than maxBytesToRead.
        byteCount = delegate.read(Math.min(maxBytesToRead, 8192L), sink);
        // Only positive counts are recorded, so an end-of-stream or empty read leaves the metrics
        // untouched.
        if (byteCount > 0) {
            // Locks the listener itself, the same monitor its synchronized callbacks use, so these
            // updates never interleave with them.
            synchronized (metrics) {
                // Zero means no data has arrived yet, so only the first read sets the timestamp.
                if (metrics.firstByteTime == 0L) {
                    metrics.firstByteTime = SystemClock.elapsedRealtime();
                }
                metrics.bytesTotal += byteCount;
            }
        }
        return byteCount;
    }
}
