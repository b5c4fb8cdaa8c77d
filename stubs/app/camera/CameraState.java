package app.camera;

/**
 * Stand-in for the camera library's camera states. Order matters: ordinals 1 (CLOSING),
 * 4 (RELEASING) and 6 (REOPENING) are read by number.
 */
public enum CameraState {
    INITIALIZED,
    CLOSING,
    PENDING_OPEN,
    OPENING,
    RELEASING,
    OPENED,
    REOPENING,
    REOPENING_QUIRK,
    CONFIGURED,
    RELEASED
}
