/*
 * Streams the device's network connectivity state to an event sink. Listening stores the sink and
 * registers a default-network callback that receives this receiver. It also posts the active
 * network's current state to the main thread. Cancelling unregisters that callback, and broadcasts
 * received while a sink is set recompute the state and send it straight to the sink.
 */
package app.network2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.impl.PostedCallbackTask;

import events.EventSink;
import events.EventStreamHandler;

import connectivity.ConnectivityHelper;

import callbacks.DefaultNetworkCallback;

import java.util.ArrayList;

/**
 * A StreamHandler for capturing the device's network connectivity state.
 */
public final class NetworkStateReceiver extends BroadcastReceiver implements EventStreamHandler {
    public final ConnectivityHelper connectivity;
    /**
     * Bound to the main looper, so the initial state posted from onListen is delivered on the main
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public EventSink events;
    public DefaultNetworkCallback networkCallback;

    public NetworkStateReceiver(Context context, ConnectivityHelper connectivity) {
        this.connectivity = connectivity;
    }

    @Override
    public final void onListen(EventSink events) {
        this.events = events;

        this.networkCallback = new DefaultNetworkCallback(1, this);

        ((ConnectivityManager) connectivity.manager).registerDefaultNetworkCallback(networkCallback);

        // Emit initial network state
        ConnectivityManager manager = (ConnectivityManager) connectivity.manager;
        // The initial snapshot comes from the capabilities of the currently active network, read
        // right after the callback is registered.
        final ArrayList state = ConnectivityHelper.collectNetworkState(
                manager.getNetworkCapabilities(manager.getActiveNetwork()));

        // The snapshot is posted rather than sent inline, so it reaches the sink after onListen
        // has returned.
        handler.post(new PostedCallbackTask(26, this, state));
    }

    @Override
    public final void onCancel() {
        // The null check makes onCancel a no-op before onListen or on a repeated call.
        if (networkCallback != null) {
            try {
                ((ConnectivityManager) connectivity.manager).unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                // Silently ignore
            } finally {
                // Cleared whether or not unregistering threw, so a later cancel never retries the
                // same callback.
                networkCallback = null;
            }
        }
    }

    // BroadcastReceiver
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Before onListen has set a sink, broadcasts are ignored; afterwards the state is sent
        // directly without going through the handler.
        if (events != null) {
            ConnectivityManager manager = (ConnectivityManager) connectivity.manager;
            events.send(ConnectivityHelper.collectNetworkState(
                    manager.getNetworkCapabilities(manager.getActiveNetwork())));
        }
    }
}
