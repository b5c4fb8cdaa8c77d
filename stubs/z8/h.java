package z8;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the key library's keyset handle: entries c, primary entry, and b, the objects the
 * keyset carries keyed by their class.
 */
public final class h {

    public final List c;
    public final Map b;
    private final g_2 primary;

    public h(List entries, g_2 primary, Map annotations) {
        this.c = entries;
        this.primary = primary;
        this.b = annotations;
    }

    public g_2 e(int i) {
        return (g_2) c.get(i);
    }

    public g_2 g() {
        return primary;
    }
}
