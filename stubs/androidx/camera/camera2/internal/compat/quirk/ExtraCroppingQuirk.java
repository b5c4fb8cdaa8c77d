// Stand-in for the camera library's quirk: the device crops more than it reports.
package androidx.camera.camera2.internal.compat.quirk;

public final class ExtraCroppingQuirk {
}
