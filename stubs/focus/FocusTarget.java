// Stand-in for the host's mutator view: the other container a platform view sits in.
package focus;

import android.content.Context;
import android.widget.FrameLayout;

public class FocusTarget extends FrameLayout {
    public FocusTarget(Context context) {
        super(context);
    }
}
