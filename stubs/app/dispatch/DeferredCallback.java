package app.dispatch;

/**
 * Stand-in for an outside callback that a deferred task runs; run() is its only called member.
 */
public interface DeferredCallback {
    void run();
}
