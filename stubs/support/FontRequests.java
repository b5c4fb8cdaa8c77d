// Stand-in for the emoji library's default config: finds a system app that provides emoji fonts.
package support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;


public final class FontRequests {
    /** The config of the first system font provider, or null when the device has none. */
    public static FontRequestWrapper create(Context context) {
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new FontRequestWrapper(new FontLoader(provider));
            }
        }
        return null;
    }
}
