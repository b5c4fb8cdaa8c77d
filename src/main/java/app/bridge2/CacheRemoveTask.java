package app.bridge2;

import app.network.MultiHolder;

/**
 * Cancels one pending request in the shared request holder.
 */
public final class CacheRemoveTask implements Runnable {
    /**
     * The shared store whose cancelRequest receives the key.
     */
    public final MultiHolder cache;
    public final long position;

    /**
     * Stores the request holder and the key of the request to cancel.
     */
    public CacheRemoveTask(MultiHolder cache, long position) {
        this.cache = cache;
        this.position = position;
    }

    /**
     * Cancels the identified pending request.
     */
    @Override
    public void run() {
        // Runs as the timeout watchdog. ValidationTask removes it from the handler when the
        // request completes first.
        cache.cancelRequest(position);
    }
}
