package y1;

/**
 * Stand-in for the media engine's utility class: TAG is its log tag; inferContentType infers a
 * URI's content type (0 DASH, 1 SmoothStreaming, 2 HLS, 3 RTSP, 4 other) from its scheme and path.
 */
public final class Util {
    public static final String TAG = "Util";

    public static int inferContentType(android.net.Uri uri) {
        if ("rtsp".equalsIgnoreCase(uri.getScheme())) {
            return 3;
        }
        String path = uri.getPath();
        if (path == null) {
            return 4;
        }
        path = path.toLowerCase(java.util.Locale.ROOT);
        if (path.endsWith(".m3u8")) {
            return 2;
        }
        if (path.endsWith(".mpd")) {
            return 0;
        }
        return path.matches(".*\\.isml?(/manifest(\\(.+\\))?)?") ? 1 : 4;
    }

    /** The index of the first element above value (or equal to it when inclusive); length if none. */
    public static int binarySearchCeil(long[] array, long value, boolean inclusive) {
        int index = java.util.Arrays.binarySearch(array, value);
        if (index < 0) {
            return ~index;
        }
        if (inclusive) {
            while (index > 0 && array[index - 1] == value) {
                index--;
            }
            return index;
        }
        while (index < array.length && array[index] == value) {
            index++;
        }
        return index;
    }

    /** value kept within min and max. */
    public static float constrainValue(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
