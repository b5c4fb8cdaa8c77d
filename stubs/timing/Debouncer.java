// Stand-in for a library's debouncer: a delay and the callback it guards.
package timing;

import hooks.StateCallback;

public final class Debouncer {
    public final int delayMs;
    public final StateCallback callback;

    private Debouncer(int delayMs, StateCallback callback) {
        this.delayMs = delayMs;
        this.callback = callback;
    }

    public static Debouncer create(int delayMs, StateCallback callback) {
        return new Debouncer(delayMs, callback);
    }
}
