package d0;

/**
 * Stand-in for the futures library's already completed future: kind 1 failed with the given
 * throwable, otherwise holding the given value; c holds null.
 */
public final class k_2 extends d_2 {
    public static final k_2 c = new k_2(0, null);

    public k_2(int kind, Object value) {
        if (kind == 1) {
            setException((Throwable) value);
        } else {
            set(value);
        }
    }
}
