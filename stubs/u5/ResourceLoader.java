package u5;

import android.content.Context;

/**
 * Stand-in for the image loader's resource loaders: one that opens resource ids with an opener, and
 * one that hands resource ids on to another loader.
 */
public final class ResourceLoader implements ModelLoader {
    public final Context context;
    public final ResourceOpener opener;
    public final ModelLoader delegate;

    public ResourceLoader(Context context, ResourceOpener opener) {
        this.context = context;
        this.opener = opener;
        this.delegate = null;
    }

    public ResourceLoader(Context context, ModelLoader delegate) {
        this.context = context;
        this.opener = null;
        this.delegate = delegate;
    }
}
