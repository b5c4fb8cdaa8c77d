package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera library's session config: its repeating capture config (with the
 * capture callbacks and the tag bundle), and the listeners told when its session fails.
 */
public final class SessionConfig {
    public static final class CaptureConfig {
        public final List<CameraCaptureCallback> cameraCaptureCallbacks = new ArrayList<>();
        public final Object tagBundle;

        public CaptureConfig(Object tagBundle) {
            this.tagBundle = tagBundle;
        }
    }

    public final CaptureConfig repeatingCaptureConfig;
    public final List<SessionErrorListener> errorListeners = new ArrayList<>();

    public SessionConfig(Object tagBundle) {
        this.repeatingCaptureConfig = new CaptureConfig(tagBundle);
    }
}
