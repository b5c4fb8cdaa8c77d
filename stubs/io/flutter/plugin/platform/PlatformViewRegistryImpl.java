// Stand-in for the host's platform view registry: view factories by view type.
package io.flutter.plugin.platform;

import java.util.HashMap;

public class PlatformViewRegistryImpl {
    public final HashMap<String, Object> viewFactories = new HashMap<>();
}
