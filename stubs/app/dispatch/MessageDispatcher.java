/*
 * Unlike the HTTP client's dispatcher, this stub never runs an idle callback when the last call
 * finishes.
 */
package app.dispatch;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.call.ActiveCall;
import app.call.QueuedCall;

/**
 * Stand-in for the HTTP client's dispatcher: enqueued calls wait in readyCalls and run on its
 * executor, at most maxRequests at a time.
 */
public class MessageDispatcher {
    public final ArrayDeque<QueuedCall> readyCalls = new ArrayDeque<>();
    public final ArrayDeque<QueuedCall> runningCalls = new ArrayDeque<>();
    public final ArrayDeque<ActiveCall> runningSyncCalls = new ArrayDeque<>();
    private final int maxRequests;
    private ThreadPoolExecutor executor;

    public MessageDispatcher(int maxRequests) {
        if (maxRequests < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequests);
        }
        this.maxRequests = maxRequests;
    }

    public synchronized ThreadPoolExecutor executor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>(), runnable -> {
                Thread thread = new Thread(runnable, "HTTP Dispatcher");
                thread.setDaemon(true);
                return thread;
            });
        }
        return executor;
    }

    public void enqueue(QueuedCall call) {
        synchronized (this) {
            readyCalls.add(call);
        }
        promoteAndExecute();
    }

    public void finished(QueuedCall call) {
        synchronized (this) {
            runningCalls.remove(call);
        }
        promoteAndExecute();
    }

    private void promoteAndExecute() {
        ArrayList<QueuedCall> promoted = new ArrayList<>();
        synchronized (this) {
            // Only the total is capped here; the HTTP client's dispatcher also caps running calls
            // per host, which this stub never checks.
            while (!readyCalls.isEmpty() && runningCalls.size() < maxRequests) {
                QueuedCall call = readyCalls.poll();
                runningCalls.add(call);
                promoted.add(call);
            }
        }
        for (QueuedCall call : promoted) {
            try {
                executor().execute(call);
            } catch (RejectedExecutionException e) {
                call.reject(e);
            }
        }
    }
}
