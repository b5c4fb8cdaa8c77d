// Stand-in for the host's surface producer lifecycle choice.
package io.flutter.view;

public enum SurfaceLifecycle {
    manual
}
