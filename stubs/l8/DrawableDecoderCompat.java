package l8;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for the image loader's drawable lookup: the drawable of a resource id, themed with the
 * given theme or else the theme of our context.
 */
public final class DrawableDecoderCompat {
    public static Object getDrawable(Context ourContext, Context targetContext, int id, Resources.Theme theme) {
        return targetContext.getResources().getDrawable(id, theme != null ? theme : ourContext.getTheme());
    }
}
