package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's session errors.
 */
public enum SessionError {
    SESSION_ERROR_UNKNOWN
}
