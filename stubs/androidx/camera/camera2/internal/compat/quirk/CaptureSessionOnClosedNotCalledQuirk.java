// Stand-in for the camera library's quirk: a capture session's onClosed is not called.
package androidx.camera.camera2.internal.compat.quirk;

public final class CaptureSessionOnClosedNotCalledQuirk {
}
