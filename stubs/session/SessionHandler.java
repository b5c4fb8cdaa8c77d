package session;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera library's capture session handler: keeps the waiters for session update
 * ids and checks them against the id of each capture result.
 */
public class SessionHandler {
    private final List<UpdateIdWaiter> waiters = new ArrayList<>();

    public void enqueue(UpdateIdWaiter waiter) {
        waiters.add(waiter);
    }

    public void onCaptureResult(long sessionUpdateId) {
        waiters.removeIf(waiter -> waiter.check(sessionUpdateId));
    }
}
