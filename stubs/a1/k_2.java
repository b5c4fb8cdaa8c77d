package a1;

import android.net.Uri;

/**
 * Stand-in for the font library's fetched font: a = the font file, f = the fetch result code.
 */
public final class k_2 {
    public final Uri a;
    public final int f;

    public k_2(Uri a, int f) {
        this.a = a;
        this.f = f;
    }
}
