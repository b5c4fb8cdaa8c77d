package i9;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the media library's HTTP request properties: the headers an HTTP data source adds
 * to each request.
 */
public class RequestProperties {
    private final HashMap<String, String> values = new HashMap<>();

    public RequestProperties(int kind) {
    }

    public synchronized void putAll(Map map) {
        values.putAll(map);
    }

    /** Replaces every header with those of map. */
    public synchronized void clearAndSet(Map map) {
        values.clear();
        values.putAll(map);
    }

    public synchronized Map<String, String> snapshot() {
        return new HashMap<>(values);
    }
}
