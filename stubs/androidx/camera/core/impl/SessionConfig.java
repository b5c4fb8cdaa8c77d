package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera library's session config: g = its repeating capture config (d = the
 * capture callbacks, f = the tag bundle), and the listeners told when its session fails.
 */
public final class SessionConfig {
    public static final class CaptureConfig {
        public final List<CameraCaptureCallback> cameraCaptureCallbacks = new ArrayList<>();
        public final Object tagBundle;

        public CaptureConfig(Object f) {
            this.tagBundle = f;
        }
    }

    public final CaptureConfig repeatingCaptureConfig;
    public final List<SessionErrorListener> errorListeners = new ArrayList<>();

    public SessionConfig(Object tagBundle) {
        this.repeatingCaptureConfig = new CaptureConfig(tagBundle);
    }
}
