package u5;

import android.content.Context;

/**
 * Stand-in for the image loader's resource loaders: one that opens resource ids with an opener, and
 * one that hands resource ids on to another loader.
 */
public final class b_2 implements r_2 {
    public final Context context;
    public final f_2 opener;
    public final r_2 delegate;

    public b_2(Context context, f_2 opener) {
        this.context = context;
        this.opener = opener;
        this.delegate = null;
    }

    public b_2(Context context, r_2 delegate) {
        this.context = context;
        this.opener = null;
        this.delegate = delegate;
    }
}
