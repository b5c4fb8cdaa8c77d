// Stand-in for the host's localization plug-in: the context strings are looked up in.
package localization;

import android.content.Context;
import java.util.Locale;

public final class LocalizationHelper {
    public final Context context;

    public LocalizationHelper(Context context) {
        this.context = context;
    }

    /** "fr_CA", "fr-CA" and "zh-Hans-CN" style tags. */
    public static Locale localeFromString(String localeString) {
        return Locale.forLanguageTag(localeString.replace('_', '-'));
    }
}
