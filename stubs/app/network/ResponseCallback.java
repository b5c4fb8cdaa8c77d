package app.network;

import java.io.IOException;

/**
 * Stand-in for the HTTP client's callback of an enqueued call: exactly one of the two runs.
 */
public interface ResponseCallback {
    void onFailure(IOException e);

    void onResponse(HttpResponse response);
}
