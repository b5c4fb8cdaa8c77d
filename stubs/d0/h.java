package d0;

import java.util.concurrent.ExecutionException;

/**
 * Stand-in for the futures library's listener that hands a completed future's value or
 * failure to a callback (kind 0).
 */
public final class h implements Runnable {
    public final d_2 future;
    public final b_2 callback;

    public h(int kind, d_2 future, b_2 callback) {
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object value;
        try {
            value = future.get();
        } catch (ExecutionException e) {
            callback.onFailure(e.getCause());
            return;
        } catch (InterruptedException | RuntimeException e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(value);
    }
}
