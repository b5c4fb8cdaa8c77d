// Stand-in for the host's platform view registry: view factories by view type.
package io.flutter.plugin.platform;

import java.util.HashMap;

public class p {
    public final HashMap<String, Object> b = new HashMap<>();
}
