package c2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the media library's content metadata: named string values kept with one cache key.
 */
public final class ContentMetadata {
    public static final String KEY_CONTENT_LENGTH = "content_length";

    final HashMap<String, String> values;

    ContentMetadata(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    public String getString(String name, String defaultValue) {
        String value = values.get(name);
        return value != null ? value : defaultValue;
    }

    /** The content length stored for the key, or -1 when unknown. */
    public static long getContentLength(ContentMetadata metadata) {
        return Long.parseLong(metadata.getString(KEY_CONTENT_LENGTH, "-1"));
    }
}
