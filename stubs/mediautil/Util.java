package mediautil;

import android.os.Build;

/**
 * Stand-in for the media engine's utility class: the device description used in log lines.
 */
public final class Util {
    public static final String deviceInfo = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;
}
