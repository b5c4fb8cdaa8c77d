package d0;

/**
 * Stand-in for the futures library's callback of a completed future.
 */
public interface FutureCallback {
    void onSuccess(Object value);

    void onFailure(Throwable error);
}
