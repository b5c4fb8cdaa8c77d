/*
 * Completes one pending HTTP request on the handler's thread. It claims the request's slot in the
 * holder's fourth field, cancels the matching timeout task, logs timing metrics, and hands the
 * body to the listener.
 */
package app.bridge2;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.LongSparseArray;

import java.util.HashMap;

import app.callback.ByteListener;
import app.network.MultiHolder;
import app.transport.TransportClient;

/**
 * Finishes a pending HTTP request on the handler's thread.
 */
public final class ValidationTask implements Runnable {
    public final MultiHolder cache;
    public final long key;
    public final RequestHolder request;
    public final TransportClient client;
    public final long startTime;
    public final byte[] bytes;

    public ValidationTask(MultiHolder cache, long key, RequestHolder request, TransportClient client, long startTime, byte[] bytes) {
        this.cache = cache;
        this.key = key;
        this.request = request;
        this.client = client;
        this.startTime = startTime;
        this.bytes = bytes;
    }

    /**
     * Completes the listener only when this request still owns the completion slot.
     */
    @Override
    public void run() {
        LongSparseArray<RequestHolder> requests = (LongSparseArray<RequestHolder>) cache.fourth;
        // This is an identity check. If the slot for key was removed or now holds a different
        // RequestHolder, the listener is never called.
        if (requests.get(key) != request) {
            return;
        }
        // The slot is removed and the request's timeout task is taken off the handler before the
        // listener runs, so that task cannot fire for a finished request.
        requests.remove(key);
        ((Handler) cache.second).removeCallbacks(request.retryTask);
        HashMap<String, Object> metrics = client.collectMetrics(startTime, false);
        // Metrics that are missing are logged with defaults, 0 for counts and status and -1 for
        // times.
        Log.i("DemoappTrialValidation", "transport=okhttp elapsed_ms=" + (SystemClock.elapsedRealtime() - startTime)
                + " status=" + metrics.getOrDefault("native_http_1_status", 0L)
                + " headers_ms=" + metrics.getOrDefault("native_http_1_headers_ms", -1L)
                + " server_wait_ms=" + metrics.getOrDefault("native_http_1_server_wait_ms", -1L)
                + " connections=" + metrics.getOrDefault("native_http_1_connections", 0L)
                + " h2=" + metrics.getOrDefault("native_http_1_h2", 0L));
        ((ByteListener) request.listener).onBytes(bytes);
    }
}
