package pe;

import java.util.function.Predicate;

/**
 * Matches the plug-in's own control headers ("X-Rallerex-…", any case), which steer caching and
 * start-up and are never sent to a server or made part of a cache key.
 */
public final class ReservedHeaderFilter implements Predicate<Object> {
    @Override
    public boolean test(Object name) {
        return ((String) name).regionMatches(true, 0, "X-Rallerex-", 0, "X-Rallerex-".length());
    }
}
