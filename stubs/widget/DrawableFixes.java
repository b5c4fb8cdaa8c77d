// Stand-in for the UI compat library's drawable helper: state fix and tint-mode attribute values.
package widget;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class DrawableFixes {
    /** On API 21 a stateful drawable re-applies its state so its tint follows it. */
    public static void fix(Drawable drawable) {
        if (Build.VERSION.SDK_INT == 21 && drawable.isStateful()) {
            int[] state = drawable.getState();
            drawable.setState(new int[0]);
            drawable.setState(state);
        }
    }

    /** The blend mode of a tintMode attribute value, or the default for an unknown value. */
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        switch (value) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }
}
