package app.dispatch;

import android.graphics.Typeface;

import l8.MetadataList;

/**
 * Stand-in for the emoji library's metadata repository: the emoji typeface and its metadata.
 */
public final class MetadataRepo {
    public final Typeface typeface;
    public final MetadataList metadata;

    public MetadataRepo(Typeface typeface, MetadataList metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
