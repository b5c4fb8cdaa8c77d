package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's use-case settings; only passed on here.
 */
public final class UseCaseConfig {
}
