package z8;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the key library's keyset handle: its entries, primary entry, and annotations, the
 * objects the keyset carries keyed by their class.
 */
public final class KeysetHandle {

    public final List entries;
    public final Map annotations;
    private final KeysetEntry primary;

    public KeysetHandle(List entries, KeysetEntry primary, Map annotations) {
        this.entries = entries;
        this.primary = primary;
        this.annotations = annotations;
    }

    public KeysetEntry getAt(int i) {
        return (KeysetEntry) entries.get(i);
    }

    public KeysetEntry getPrimary() {
        return primary;
    }
}
