package j7;

import java.util.concurrent.Executors;

/**
 * Stand-in for the data-transport executor factory: a new single-thread executor.
 */
public final class f_2 implements l7.b_2 {
    public static final f_2 a = new f_2();

    @Override
    public Object get() {
        return Executors.newSingleThreadExecutor();
    }
}
