package common;

import java.util.Locale;

/**
 * String helpers that do not depend on the default locale.
 */
public final class Strings {
    public static String lowerCase(String text) {
        return text == null ? null : text.toLowerCase(Locale.US);
    }
}
