package z;

import androidx.camera.core.impl.SessionConfig;

/**
 * Stand-in for the camera library's use case, with its attached session config.
 */
public class UseCase {
    public SessionConfig attachedSessionConfig;
}
