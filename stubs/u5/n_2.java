package u5;

import android.content.Context;

/**
 * Stand-in for the image loader's resource model loader; kind selects the data it loads.
 */
public final class n_2 implements r_2 {
    public final Context context;
    public final int kind;

    public n_2(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
