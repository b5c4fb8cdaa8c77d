package app.transport;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.bridge2.PlaybackEventListener;

/**
 * Collects HTTP metrics: each listener handed out by L records the calls to one host over one
 * transport (data type), and collectMetrics reports them, least recently handed out first, as
 * native_http_<n>_* values. At most 25 listeners are kept; the least recently handed out goes.
 */
public class TransportClient {
    private final LinkedHashMap<String, PlaybackEventListener> listeners = new LinkedHashMap<String, PlaybackEventListener>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, PlaybackEventListener> eldest) {
            return size() > 25;
        }
    };

    /** The listener for calls to host over the given transport, reported by this client. */
    public synchronized PlaybackEventListener L(String host, int transport) {
        return listeners.computeIfAbsent(transport + " " + host, key -> new PlaybackEventListener(host, transport));
    }

    /** The metrics of every listener, times relative to startTimeMs; logged too when log is set. */
    public HashMap<String, Object> collectMetrics(long startTimeMs, boolean log) {
        ArrayList<PlaybackEventListener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners.values());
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
