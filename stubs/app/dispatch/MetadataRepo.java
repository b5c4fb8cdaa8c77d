package app.dispatch;

import android.graphics.Typeface;

import l8.uc_2;

/**
 * Stand-in for the emoji library's metadata repository: the emoji typeface and its metadata.
 */
public final class MetadataRepo {
    public final Typeface typeface;
    public final uc_2 metadata;

    public MetadataRepo(Typeface typeface, uc_2 metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
