// Stand-in for the camera library's session manager: the entries applied to each output configuration.
package sessions;

import java.util.LinkedHashMap;
import java.util.Map;

import processing.OutputConfig;

public final class SessionManager {
    public final LinkedHashMap<OutputConfig, LinkedHashMap> applied = new LinkedHashMap<>();

    public void applyEntry(OutputConfig config, Map.Entry entry) {
        applied.computeIfAbsent(config, ignored -> new LinkedHashMap()).put(entry.getKey(), entry.getValue());
    }
}
