package f2;

/**
 * Stand-in for the media engine's player message: target a gets type c and payload d; a(true)
 * marks it processed.
 */
public class l1_2 {
    public interface Target {
        void b(int messageType, Object payload) throws j_2;
    }

    public final Target a;
    public final int c;
    public final Object d;
    public boolean processed;

    public l1_2(Target a, int c, Object d) {
        this.a = a;
        this.c = c;
        this.d = d;
    }

    public synchronized void a(boolean processed) {
        this.processed |= processed;
        notifyAll();
    }
}
