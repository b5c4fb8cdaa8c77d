package bc;

/**
 * Stand-in for the host's font loader, holding its renderer c.
 */
public class c_2 {
    public final Object c;

    public c_2(Object c) {
        this.c = c;
    }
}
