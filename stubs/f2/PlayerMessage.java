package f2;

/**
 * Stand-in for the media engine's player message: its target gets its type and payload;
 * markAsProcessed(true) marks it processed.
 */
public class PlayerMessage {
    public interface Target {
        void handleMessage(int messageType, Object payload) throws ExoPlaybackException;
    }

    public final Target target;
    public final int type;
    public final Object payload;
    public boolean processed;

    public PlayerMessage(Target target, int type, Object payload) {
        this.target = target;
        this.type = type;
        this.payload = payload;
    }

    public synchronized void markAsProcessed(boolean processed) {
        this.processed |= processed;
        notifyAll();
    }
}
