package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's session error listener: a(config, error) when the capture
 * session built from config fails.
 */
public interface SessionErrorListener {
    void onError(SessionConfig sessionConfig, SessionError error);
}
