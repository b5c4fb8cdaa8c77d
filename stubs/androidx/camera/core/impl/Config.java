package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's implementation options.
 */
public interface Config {
}
