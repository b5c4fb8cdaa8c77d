package config;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a library configuration builder: the values set so far.
 */
public final class ConfigBuilder {
    public final Map values = new HashMap();
}
