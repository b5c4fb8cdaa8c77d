package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera library's session config: g = its repeating capture config (d = the
 * capture callbacks, f = the tag bundle), and the listeners told when its session fails.
 */
public final class a2_2 {
    public static final class CaptureConfig {
        public final List<j_2> d = new ArrayList<>();
        public final Object f;

        public CaptureConfig(Object f) {
            this.f = f;
        }
    }

    public final CaptureConfig g;
    public final List<w1_2> errorListeners = new ArrayList<>();

    public a2_2(Object tagBundle) {
        this.g = new CaptureConfig(tagBundle);
    }
}
