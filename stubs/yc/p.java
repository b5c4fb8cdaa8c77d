package yc;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the language runtime's empty map.
 */
public final class p {
    public static final Map a = Collections.emptyMap();
}
