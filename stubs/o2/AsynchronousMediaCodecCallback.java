package o2;

/**
 * Stand-in for the media engine's asynchronous codec callback: pending flushes counted under its
 * lock, whether it is shut down, and a stored error; flushInternal() resumes the codec.
 */
public class AsynchronousMediaCodecCallback {
    public final Object lock = new Object();
    public boolean shutDown;
    public long pendingFlushCount;
    public Object internalException;
    public int resumed;

    public void flushInternal() {
        resumed++;
    }
}
