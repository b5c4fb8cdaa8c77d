package app.call;

import java.io.InterruptedIOException;
import java.util.concurrent.RejectedExecutionException;

import app.network.ResponseCallback;

/**
 * Stand-in for the HTTP client's enqueued call: runs the call on a dispatcher thread and reports
 * to its callback.
 */
public final class QueuedCall implements Runnable {
    public final ee.j_2 call;
    private final ResponseCallback callback;

    public QueuedCall(ee.j_2 call, ResponseCallback callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            call.execute(callback);
        } finally {
            call.client.dispatcher.finished(this);
        }
    }

    /** The dispatcher's executor refused the call: it fails. */
    public void reject(RejectedExecutionException e) {
        InterruptedIOException failure = new InterruptedIOException("executor rejected");
        failure.initCause(e);
        try {
            call.fail(callback, failure);
        } finally {
            call.client.dispatcher.finished(this);
        }
    }
}
