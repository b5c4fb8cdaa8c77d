package u5;

import android.content.Context;

/**
 * Stand-in for the image loader's resource model loader; kind selects the data it loads.
 */
public final class ResourceDataLoader implements ModelLoader {
    public final Context context;
    public final int kind;

    public ResourceDataLoader(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
