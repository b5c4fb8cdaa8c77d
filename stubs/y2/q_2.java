package y2;

import android.content.Context;

/**
 * Stand-in for the media engine's default track selector: f = its parameters, read and replaced
 * under the lock c (parameters() reads them); h sets new parameters and has the player select its
 * tracks again.
 */
public final class q_2 extends v_2 {
    public final Object c = new Object();
    public j_2 f = new j_2(new i_2());
    public final Context context;

    public q_2(Context context) {
        this.context = context;
    }

    /** The current parameters, read under the lock. */
    public j_2 parameters() {
        synchronized (c) {
            return f;
        }
    }

    public void h(j_2 parameters) {
        synchronized (c) {
            f = parameters;
        }
        invalidate();
    }
}
