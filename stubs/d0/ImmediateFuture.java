package d0;

/**
 * Stand-in for the futures library's already completed future: kind 1 failed with the given
 * throwable, otherwise holding the given value.
 */
public final class ImmediateFuture extends ListenableFuture {
    public static final ImmediateFuture NULL_FUTURE = new ImmediateFuture(0, null);

    public ImmediateFuture(int kind, Object value) {
        if (kind == 1) {
            setException((Throwable) value);
        } else {
            set(value);
        }
    }
}
