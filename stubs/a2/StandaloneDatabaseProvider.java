package a2;

import android.content.Context;

/**
 * Stand-in for the media library's database provider. The stand-in cache keeps its index in a file
 * of its own folder, so this only carries the context it is given.
 */
public final class StandaloneDatabaseProvider {
    public final Context context;

    public StandaloneDatabaseProvider(Context context) {
        this.context = context;
    }
}
