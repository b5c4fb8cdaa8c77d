package y1;

import android.net.Uri;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for the media library's URI helper: resolves a reference against a base URI as RFC
 * 3986 does.
 */
public final class UriUtil {
    public static Uri resolve(String baseUri, String reference) {
        try {
            return Uri.parse(new URI(baseUri).resolve(new URI(reference)).toString());
        } catch (URISyntaxException e) {
            // A reference that is no valid URI is kept as written.
            return Uri.parse(reference);
        }
    }
}
