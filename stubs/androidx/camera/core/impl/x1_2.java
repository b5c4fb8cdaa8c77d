package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's session errors.
 */
public enum x1_2 {
    SESSION_ERROR_UNKNOWN
}
