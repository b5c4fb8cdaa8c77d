package i9;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the key library's prefix map: keyset entries grouped by their 5-byte or empty
 * ciphertext output prefix.
 */
public final class PrefixMap {

    private final Map map;

    public PrefixMap(Map map) {
        this.map = map;
    }

    /** The entries whose prefix starts the ciphertext, then those without prefix. */
    public List getAllWithMatchingPrefix(byte[] ciphertext) {
        List candidates = new ArrayList();
        if (ciphertext.length >= 5) {
            List prefixed = (List) map.get(new p9.OutputPrefix(Arrays.copyOf(ciphertext, 5)));
            if (prefixed != null) {
                candidates.addAll(prefixed);
            }
        }
        List raw = (List) map.get(new p9.OutputPrefix(new byte[0]));
        if (raw != null) {
            candidates.addAll(raw);
        }
        return candidates;
    }
}
