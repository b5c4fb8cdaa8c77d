package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's capture result; c() gives its timestamp.
 */
public interface CameraCaptureResult {
    long getTimestamp();
}
