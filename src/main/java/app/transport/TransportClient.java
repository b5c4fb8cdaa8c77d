package app.transport;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.bridge2.PlaybackEventListener;

/**
 * Collects HTTP metrics: each listener handed out by L records the calls to one host, and
 * collectMetrics reports them, in the order handed out, as native_http_<n>_* values.
 */
public class TransportClient {
    private final ArrayList<PlaybackEventListener> listeners = new ArrayList<>();

    /** A new listener for calls to host over the given transport, reported by this client. */
    public synchronized PlaybackEventListener L(String host, int transport) {
        PlaybackEventListener listener = new PlaybackEventListener(host, transport);
        listeners.add(listener);
        return listener;
    }

    /** The metrics of every listener, times relative to startTimeMs; logged too when log is set. */
    public HashMap<String, Object> collectMetrics(long startTimeMs, boolean log) {
        ArrayList<PlaybackEventListener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        HashMap<String, Object> metrics = new HashMap<>();
        for (int i = 0; i < current.size(); i++) {
            current.get(i).report("native_http_" + (i + 1) + "_", startTimeMs, metrics);
        }
        if (log) {
            for (Map.Entry<String, Object> entry : metrics.entrySet()) {
                Log.i("AcmePlaybackStartup", "tracker=" + System.identityHashCode(this) + " " + entry.getKey() + "=" + entry.getValue());
            }
        }
        return metrics;
    }
}
