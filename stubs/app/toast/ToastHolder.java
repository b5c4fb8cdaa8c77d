// Stand-in for a toast plug-in's holder of the toast to show.
package app.toast;

import android.widget.Toast;

public final class ToastHolder {
    public Toast toast;
}
