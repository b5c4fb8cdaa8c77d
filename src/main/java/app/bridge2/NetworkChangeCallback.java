package app.bridge2;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.Objects;

import app.network.MultiHolder;

/**
 * Receives default network updates from ConnectivityManager and refreshes cached network metadata.
 */
public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    /**
     * Records the new default network in the store, clearing the cache when the network changed.
     */
    @Override
    public void onAvailable(Network network) {
        // The whole compare-then-set runs under the store's monitor, the same lock openSession
        // takes for this step. The cache is cleared only when a different network object arrives,
        // so repeated callbacks for one network keep it.
        MultiHolder dataStore = NetworkMonitor.cache;
        synchronized (dataStore) {
            if (!Objects.equals(network, dataStore.second)) {
                dataStore.clearCache();
            }
            dataStore.second = network;
        }
        // Called outside the store lock, since refresh takes the NetworkMonitor class lock
        // instead.
        NetworkMonitor.refresh();
    }

    /**
     * Refreshes the network snapshot after a capability change.
     */
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        NetworkMonitor.refresh();
    }

    /**
     * Passes the new link properties to the store and refreshes the network snapshot.
     */
    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties properties) {
        // The store gets the new link properties before refresh, so the snapshot taken next
        // matches them.
        NetworkMonitor.cache.onNetworkChanged(network, properties);
        NetworkMonitor.refresh();
    }

    /**
     * Clears cached state when the active network is lost.
     */
    @Override
    public void onLost(Network network) {
        // Clears the cache whichever network is reported lost, then takes a fresh snapshot.
        NetworkMonitor.cache.clearCache();
        NetworkMonitor.refresh();
    }
}
