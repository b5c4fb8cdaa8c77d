package app.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the HTTP client's request headers: name and value pairs in order.
 */
public final class s_2 {
    public final List<String> pairs;

    s_2(List<String> pairs) {
        this.pairs = List.copyOf(pairs);
    }

    /** The headers of a map, in its iteration order. */
    public static s_2 of(Map<String, String> headers) {
        ArrayList<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            pairs.add(header.getKey());
            pairs.add(header.getValue());
        }
        return new s_2(pairs);
    }
}
