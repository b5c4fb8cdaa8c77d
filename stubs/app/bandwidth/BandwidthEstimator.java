// Stand-in for the media engine's bandwidth meter: its estimate, running sample and totals.
package app.bandwidth;

import android.content.Context;

import mediautil.Clock;

public final class BandwidthEstimator {
    /** Initial estimates in bits per second by network type (0 unknown, 2 wifi, 3 to 5 and 9 cellular, 7 ethernet). */
    private static final long[] INITIAL = {1000000L, 1000000L, 6000000L, 100000L, 500000L, 2000000L, 1000000L, 10000000L, 1000000L, 5000000L};
    public final Context context;
    public final Clock clock;
    public final boolean resetOnNetworkTypeChange;
    public final SampleWindow samples = new SampleWindow();
    public int networkType;
    public String countryCode;
    public long bitrateEstimate;
    public int streamCount;
    public long sampleStartTimeMs;
    public long sampleBytesTransferred;
    public long totalBytesTransferred;
    public long totalElapsedTimeMs;
    /** The last sample reported: elapsed ms, bytes and bitrate estimate. */
    public long[] lastSample;

    public BandwidthEstimator(Context context, Clock clock, boolean resetOnNetworkTypeChange) {
        this.context = context;
        this.clock = clock;
        this.resetOnNetworkTypeChange = resetOnNetworkTypeChange;
    }

    public long initialEstimate(int networkType) {
        return networkType >= 0 && networkType < INITIAL.length ? INITIAL[networkType] : INITIAL[0];
    }

    public void notifySample(int elapsedMs, long bytes, long bitrate) {
        lastSample = new long[] {elapsedMs, bytes, bitrate};
    }
}
