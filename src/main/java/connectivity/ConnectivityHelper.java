package connectivity;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.util.ArrayList;

/**
 * Holds the system connectivity service and turns a network's capabilities into the list of
 * connection kinds sent to listeners.
 */
public final class ConnectivityHelper {
    public final Object manager;

    public ConnectivityHelper(ConnectivityManager manager) {
        this.manager = manager;
    }

    /**
     * One entry per transport the network uses ("wifi", "ethernet", "vpn", "mobile", "bluetooth");
     * "other" for a network with internet but none of these, and "none" without a network.
     */
    public static ArrayList collectNetworkState(NetworkCapabilities capabilities) {
        ArrayList<String> state = new ArrayList<>();
        if (capabilities == null) {
            state.add("none");
            return state;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            state.add("wifi");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            state.add("ethernet");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            state.add("vpn");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            state.add("mobile");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            state.add("bluetooth");
        }
        if (state.isEmpty()) {
            state.add(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ? "other" : "none");
        }
        return state;
    }
}
