package o2;

/**
 * Stand-in for the media engine's asynchronous codec callback: l pending flushes under lock a,
 * m shut down, n a stored error; a() resumes the codec.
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
