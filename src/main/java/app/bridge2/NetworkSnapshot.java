package app.bridge2;

import android.net.LinkProperties;
import android.net.Network;

import java.util.Objects;

/**
 * The default network as seen at one moment. Equal snapshots share the same connection pools;
 * any difference makes the pool store start over.
 */
public final class NetworkSnapshot {
    public final Network network;
    public final LinkProperties linkProperties;
    public final int transportFlags;
    public final boolean notVpn;

    public NetworkSnapshot(Network network, LinkProperties linkProperties, int transportFlags, boolean notVpn) {
        this.network = network;
        this.linkProperties = linkProperties;
        this.transportFlags = transportFlags;
        this.notVpn = notVpn;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof NetworkSnapshot)) {
            return false;
        }
        NetworkSnapshot snapshot = (NetworkSnapshot) other;
        return transportFlags == snapshot.transportFlags && notVpn == snapshot.notVpn
                && Objects.equals(network, snapshot.network) && Objects.equals(linkProperties, snapshot.linkProperties);
    }

    @Override
    public int hashCode() {
        return Objects.hash(network, linkProperties, transportFlags, notVpn);
    }
}
