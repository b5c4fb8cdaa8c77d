package f2;

/**
 * Stand-in for the media engine's player message: target a gets type c and payload d; a(true)
 * marks it processed.
 */
public class PlayerMessage {
    public interface Target {
        void handleMessage(int messageType, Object payload) throws ExoPlaybackException;
    }

    public final Target target;
    public final int type;
    public final Object payload;
    public boolean processed;

    public PlayerMessage(Target a, int c, Object d) {
        this.target = a;
        this.type = c;
        this.payload = d;
    }

    public synchronized void markAsProcessed(boolean processed) {
        this.processed |= processed;
        notifyAll();
    }
}
