package z8;

/**
 * Stand-in for the key library's keyset entry: its key, status and key id.
 */
public final class KeysetEntry {

    private final m8.Key key;
    public final KeyStatus status;
    public final int id;

    public KeysetEntry(m8.Key key, KeyStatus status, int id) {
        this.key = key;
        this.status = status;
        this.id = id;
    }

    public m8.Key getKey() {
        return key;
    }
}
