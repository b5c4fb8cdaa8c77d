/*
 * Keeps one process-wide network store in step with the device's default network and hands out
 * sessions keyed by network and request headers. The first successful openSession call caches the
 * ConnectivityManager, seeds the store with the active network and its link properties, and
 * registers NetworkChangeCallback. From then on, each network event calls refresh, which pushes a
 * fresh NetworkSnapshot built by currentNetworkInfo into the store. Whenever a snapshot cannot be
 * built or a RuntimeException occurs, the store is cleared.
 */
package app.bridge2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import app.network.MultiHolder;

public abstract class NetworkMonitor {
    /**
     * One store shared by every session. Its second field holds the last seen default network
     * and is guarded by the store's own monitor.
     */
    public static final MultiHolder cache = new MultiHolder(13);
    public static ConnectivityManager connectivityManager;

    /**
     * Because refresh locks NetworkMonitor.class, the same lock the static synchronized
     * openSession holds, a refresh never overlaps a session lookup.
     */
    public static void refresh() {
        synchronized (NetworkMonitor.class) {
            try {
                cache.setConfig(currentNetworkInfo());
            } catch (RuntimeException e) {
                cache.clearCache();
            }
        }
    }

    public static synchronized ae.i_2 openSession(Context context, Map<String, String> headers) {
        try {
            // connectivityManager is assigned only after the callback is registered, so if any
            // earlier step throws, the next call runs the setup again.
            if (connectivityManager == null) {
                ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager == null) {
                    return null;
                }
                Network activeNetwork = manager.getActiveNetwork();
                synchronized (cache) {
                    if (!Objects.equals(activeNetwork, cache.second)) {
                        cache.clearCache();
                    }
                    cache.second = activeNetwork;
                }
                cache.onNetworkChanged(activeNetwork, activeNetwork == null ? null : manager.getLinkProperties(activeNetwork));
                manager.registerDefaultNetworkCallback(new NetworkChangeCallback());
                connectivityManager = manager;
            }
            NetworkSnapshot net = currentNetworkInfo();
            // A null snapshot means there is no usable active network, so the store is cleared and
            // no session is returned.
            if (net == null) {
                cache.clearCache();
                return null;
            }
            // Sessions are keyed by the network and a hash of the sorted headers.
            TreeMap<String, String> normalizedHeaders = new TreeMap<>(VideoCacheManager.copyHeaders(headers));
            // The TreeMap sorts the header names, so the same headers in any order give the same
            // string and the same hash.
            String requestHash = VideoCacheManager.sha256Hex(normalizedHeaders.toString());
            return cache.getCache(net, requestHash);
        } catch (RuntimeException e) {
            cache.clearCache();
            return null;
        }
    }

    /**
     * Returns null when setup has not run yet, when there is no active network, or when its link
     * properties or capabilities are missing.
     */
    public static NetworkSnapshot currentNetworkInfo() {
        ConnectivityManager manager = connectivityManager;
        if (manager == null) {
            return null;
        }
        Network activeNetwork = manager.getActiveNetwork();
        if (activeNetwork == null) {
            return null;
        }
        LinkProperties linkProperties = connectivityManager.getLinkProperties(activeNetwork);
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        if (linkProperties == null || capabilities == null) {
            return null;
        }
        int[] transportValues = new int[]{
                NetworkCapabilities.TRANSPORT_CELLULAR,
                NetworkCapabilities.TRANSPORT_WIFI,
                NetworkCapabilities.TRANSPORT_BLUETOOTH,
                NetworkCapabilities.TRANSPORT_ETHERNET,
                NetworkCapabilities.TRANSPORT_VPN
        };
        int transportFlags = 0;
        for (int transportValue : transportValues) {
            if (capabilities.hasTransport(transportValue)) {
                // Each transport present sets the bit at its constant's value. For example, Wi-Fi
                // plus VPN gives (1 << 1) | (1 << 4) = 18.
                transportFlags |= 1 << transportValue;
            }
        }
        return new NetworkSnapshot(
                activeNetwork,
                linkProperties,
                transportFlags,
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN));
    }
}
