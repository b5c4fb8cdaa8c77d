package session;

import futures.ResultCompleter;

/**
 * Stand-in for the camera library's waiter for a session update id: completes its completer when
 * a capture result carries that id or a later one.
 */
public final class UpdateIdWaiter {
    public final long updateId;
    public final ResultCompleter completer;

    public UpdateIdWaiter(long updateId, ResultCompleter completer) {
        this.updateId = updateId;
        this.completer = completer;
    }

    public boolean check(long sessionUpdateId) {
        if (sessionUpdateId < updateId) {
            return false;
        }
        completer.set(null);
        return true;
    }
}
