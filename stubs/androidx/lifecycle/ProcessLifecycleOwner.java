package androidx.lifecycle;

/**
 * Stand-in for the lifecycle library's process lifecycle owner: a = started count, b = resumed
 * count, c = pause sent, d = stop sent, X = its registry.
 */
public class ProcessLifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent;
    public boolean stopSent;
    public final LifecycleRegistry registry = new LifecycleRegistry();
}
