package n1;

import android.content.Context;

/**
 * Stand-in for the emoji library's font-request metadata loader: it holds the context, the
 * font provider helper, the fetched font and the load callback, and can be cleaned up.
 */
public class FontRequestMetadataLoader {
    public final Context context;
    public final ia.FontProviderHelper fontProviderHelper;
    public final Object lock = new Object();
    public l8.MetadataRepoLoaderCallback callback;
    public boolean cleanedUp;
    private final a1.FontInfo font;

    public FontRequestMetadataLoader(Context context, ia.FontProviderHelper fontProviderHelper, a1.FontInfo font, l8.MetadataRepoLoaderCallback callback) {
        this.context = context;
        this.fontProviderHelper = fontProviderHelper;
        this.font = font;
        this.callback = callback;
    }

    public a1.FontInfo retrieveFontInfo() {
        return font;
    }

    public void cleanUp() {
        cleanedUp = true;
    }
}
