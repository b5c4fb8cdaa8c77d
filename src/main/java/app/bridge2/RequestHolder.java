package app.bridge2;

import app.call.ActiveCall;
import app.callback.ByteListener;

/**
 * Pairs a pending call with its listener and the task that cancels it on timeout.
 */
public final class RequestHolder {
    public final ActiveCall loader;
    public final ByteListener listener;
    /**
     * ValidationTask compares this holder by identity against the pending map and unposts this
     * task when the request finishes.
     */
    public final CacheRemoveTask retryTask;

    /**
     * Stores the pending call and its timeout task together so completion can cancel the correct watchdog.
     */
    public RequestHolder(ActiveCall loader, ByteListener listener, CacheRemoveTask retryTask) {
        this.loader = loader;
        this.listener = listener;
        this.retryTask = retryTask;
    }
}
