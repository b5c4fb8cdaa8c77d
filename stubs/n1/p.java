package n1;

import android.content.Context;

/**
 * Stand-in for the emoji library's font-request metadata loader: a = context, b() = the fetched
 * font, c = font provider helper, d = lock, Z = the load callback, a() = clean-up.
 */
public class p {
    public final Context a;
    public final ia.FontProviderHelper c;
    public final Object d = new Object();
    public l8.tc_2 Z;
    public boolean cleanedUp;
    private final a1.k_2 font;

    public p(Context a, ia.FontProviderHelper c, a1.k_2 font, l8.tc_2 Z) {
        this.a = a;
        this.c = c;
        this.font = font;
        this.Z = Z;
    }

    public a1.k_2 b() {
        return font;
    }

    public void a() {
        cleanedUp = true;
    }
}
