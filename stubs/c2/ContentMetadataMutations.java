package c2;

import java.util.LinkedHashMap;

/**
 * Stand-in for the media library's metadata edits: values to set on a key's metadata.
 */
public final class ContentMetadataMutations {
    final LinkedHashMap<String, String> edits = new LinkedHashMap<>();

    public ContentMetadataMutations set(String name, String value) {
        edits.put(name, value);
        return this;
    }
}
