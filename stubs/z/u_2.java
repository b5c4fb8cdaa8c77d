package z;

import java.util.concurrent.Executor;

/**
 * Stand-in for the camera library's CameraX instance: d runs its initialisation; b completes when
 * it is initialised.
 */
public final class u_2 {
    public final Executor d;
    public final d0.d_2 b = new d0.d_2();

    public u_2(Executor executor) {
        this.d = executor;
    }
}
