package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's session error listener: a(config, error) when the capture
 * session built from config fails.
 */
public interface w1_2 {
    void a(a2_2 sessionConfig, x1_2 error);
}
