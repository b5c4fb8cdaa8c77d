package callbacks;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.camera.core.impl.PostedCallbackTask;

import app.network2.NetworkStateReceiver;

import connectivity.ConnectivityHelper;

/**
 * Network callback chosen by kind. 1: a NetworkStateReceiver's default-network watch, which hands
 * each new state to the receiver's main-thread handler for its sink.
 */
public final class DefaultNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final Object target;

    public DefaultNetworkCallback(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        post(ConnectivityHelper.collectNetworkState(capabilities));
    }

    @Override
    public void onLost(Network network) {
        post(ConnectivityHelper.collectNetworkState(null));
    }

    private void post(Object state) {
        NetworkStateReceiver receiver = (NetworkStateReceiver) target;
        receiver.handler.post(new PostedCallbackTask(26, receiver, state));
    }
}
