package g9;

/**
 * Stand-in for the key library's wrapped keyset entry: a deterministic AEAD and its key id.
 */
public final class d_2 {

    public final z8.b_2 a;
    public final int b;

    public d_2(z8.b_2 primitive, int id) {
        this.a = primitive;
        this.b = id;
    }
}
