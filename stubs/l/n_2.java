package l;

/**
 * Stand-in for the media engine's state kept on a background thread (f) and copied to the
 * foreground (state) through handler c.
 */
public class n_2 {
    public Object f;
    public final Object c;
    public Object state;

    public n_2(Object c) {
        this.c = c;
    }
}
