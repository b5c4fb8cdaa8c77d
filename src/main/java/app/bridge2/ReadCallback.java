/*
 * Turns an HTTP call's outcome into a ValidationTask posted to the Handler stored in the holder's
 * second field, so completion runs on that handler's thread rather than the network thread.
 */
package app.bridge2;

import android.os.Handler;

import java.io.IOException;

import app.network.HttpResponse;
import app.network.MultiHolder;
import app.network.ResponseCallback;
import app.transport.TransportClient;

/**
 * Posts the outcome of an HTTP call to the holder's handler.
 */
public final class ReadCallback implements ResponseCallback {
    public final MultiHolder cache;
    public final long key;
    public final RequestHolder request;
    public final TransportClient client;
    public final long startTime;

    public ReadCallback(MultiHolder cache, long key, RequestHolder request, TransportClient client, long startTime) {
        this.cache = cache;
        this.key = key;
        this.request = request;
        this.client = client;
        this.startTime = startTime;
    }

    @Override
    public void onFailure(IOException iOException) {
        ((Handler) cache.second).post(new ValidationTask(cache, key, request, client, startTime, null));
    }

    /**
     * Reading the body and closing the response each swallow their own errors. If reading fails,
     * the task carries a null body, the same result as onFailure.
     */
    @Override
    public void onResponse(HttpResponse response) {
        byte[] body = null;
        try {
            body = MultiHolder.readBodyBytes(response);
        } catch (IOException | RuntimeException unused) {
        }
        try {
            response.close();
        } catch (RuntimeException unused) {
        }
        ((Handler) cache.second).post(new ValidationTask(cache, key, request, client, startTime, body));
    }
}
