package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's session error listener: onError(sessionConfig, error) when
 * the capture session built from sessionConfig fails.
 */
public interface SessionErrorListener {
    void onError(SessionConfig sessionConfig, SessionError error);
}
