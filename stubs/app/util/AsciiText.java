// Stand-in for the media engine's ASCII text helper.
package app.util;

import java.util.Locale;

public final class AsciiText {
    public static String toUpperCase(String text) {
        return text == null ? null : text.toUpperCase(Locale.US);
    }
}
