package z;

import androidx.camera.core.impl.SessionConfig;

/**
 * Stand-in for the camera library's use case: m is its attached session config.
 */
public class UseCase {
    public SessionConfig attachedSessionConfig;
}
