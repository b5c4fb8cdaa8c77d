// Stand-in for the media engine's bandwidth meter listener of network-type changes.
package app.bandwidth;

public final class NetworkTypeListener {
    public final BandwidthEstimator meter;

    public NetworkTypeListener(BandwidthEstimator meter) {
        this.meter = meter;
    }
}
