// Stand-in for the UI compat library's tint of a view: color list and blend mode.
package shared;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public final class TintState {
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
}
