package z8;

/**
 * Stand-in for the key library's keyset entry: its key, status c and key id d.
 */
public final class g_2 {

    private final m8.i_2 key;
    public final c_2 c;
    public final int d;

    public g_2(m8.i_2 key, c_2 status, int id) {
        this.key = key;
        this.c = status;
        this.d = id;
    }

    public m8.i_2 a() {
        return key;
    }
}
