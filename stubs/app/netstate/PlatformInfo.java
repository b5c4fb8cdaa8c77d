// Stand-in for the media engine's device description.
package app.netstate;

import android.os.Build;

public final class PlatformInfo {
    public static final String deviceName = Build.DEVICE;
}
