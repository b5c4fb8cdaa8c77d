// Stand-in for the camera library's quirk of legacy devices: the auto-exposure frame-rate range to use.
package androidx.camera.camera2.internal.compat.quirk;

import android.util.Range;

public final class AeFpsRangeLegacyQuirk {
    public final Range<Integer> aeFpsRange;

    public AeFpsRangeLegacyQuirk(Range<Integer> range) {
        this.aeFpsRange = range;
    }
}
