package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's capture callback: b(id, result) when a capture completes,
 * d(id) when it is cancelled. A callback overrides the ones it needs.
 */
public abstract class j_2 {
    public void b(int captureConfigId, q_2 result) {
    }

    public void d(int captureConfigId) {
    }
}
