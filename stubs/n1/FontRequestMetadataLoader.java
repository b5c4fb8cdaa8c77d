package n1;

import android.content.Context;

/**
 * Stand-in for the emoji library's font-request metadata loader: a = context, b() = the fetched
 * font, c = font provider helper, d = lock, Z = the load callback, a() = clean-up.
 */
public class FontRequestMetadataLoader {
    public final Context context;
    public final ia.FontProviderHelper fontProviderHelper;
    public final Object lock = new Object();
    public l8.MetadataRepoLoaderCallback callback;
    public boolean cleanedUp;
    private final a1.FontInfo font;

    public FontRequestMetadataLoader(Context a, ia.FontProviderHelper c, a1.FontInfo font, l8.MetadataRepoLoaderCallback Z) {
        this.context = a;
        this.fontProviderHelper = c;
        this.font = font;
        this.callback = Z;
    }

    public a1.FontInfo retrieveFontInfo() {
        return font;
    }

    public void cleanUp() {
        cleanedUp = true;
    }
}
