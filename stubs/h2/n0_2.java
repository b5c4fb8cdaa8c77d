package h2;

/**
 * Stand-in for a media engine part counting a0 and linked, through n.b, to a p0_2.
 */
public class n0_2 {
    public static final class Link {
        public Object b;
    }

    public long a0;
    public final Link n = new Link();
}
