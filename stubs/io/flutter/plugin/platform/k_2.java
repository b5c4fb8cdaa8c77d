// Stand-in for the host's platform view wrapper: the container a platform view sits in.
package io.flutter.plugin.platform;

import android.content.Context;
import android.widget.FrameLayout;

public class k_2 extends FrameLayout {
    public k_2(Context context) {
        super(context);
    }
}
