package app.camera;

import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the camera library's camera: its state, moved on by open requests. No device is
 * opened.
 */
public class CameraDeviceSession {
    public CameraState state = CameraState.INITIALIZED;
    public final CameraStateCallback stateCallback = new CameraStateCallback(this);
    /** Capture sessions being released; a close finishes only once this is empty. */
    public final HashMap releasedSessions = new HashMap();
    public boolean configAndCloseRunning;
    public boolean configAndCloseQueued;
    public int errorCode;

    public static String errorToString(int errorCode) {
        switch (errorCode) {
            case 1:
                return "ERROR_CAMERA_IN_USE";
            case 2:
                return "ERROR_MAX_CAMERAS_IN_USE";
            case 3:
                return "ERROR_CAMERA_DISABLED";
            case 4:
                return "ERROR_CAMERA_DEVICE";
            case 5:
                return "ERROR_CAMERA_SERVICE";
            default:
                return "UNKNOWN ERROR";
        }
    }

    public void debugLog(String message, Throwable throwable) {
        Log.d("Camera2CameraImpl", message, throwable);
    }

    /** A closing camera ends closed (INITIALIZED), a releasing one RELEASED. */
    public void finishClose() {
        state = state == CameraState.RELEASING ? CameraState.RELEASED : CameraState.INITIALIZED;
    }

    public void tryForceOpen(boolean fromReopen) {
        state = CameraState.OPENING;
    }

    public void tryOpen(boolean fromReopen) {
        state = CameraState.OPENING;
    }

    public void openCaptureSession() {
        state = CameraState.CONFIGURED;
    }
}
