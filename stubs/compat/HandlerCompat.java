// Stand-in for the support library's Handler helper: an asynchronous Handler on a looper.
package compat;

import android.os.Handler;
import android.os.Looper;

public final class HandlerCompat {
    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
