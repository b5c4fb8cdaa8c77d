package media;

import android.content.Context;

/**
 * One playable source as the plug-in builds it from a creation request: the media item handed to
 * the player and the factory the player builds its media source with.
 */
public abstract class MediaSourceSpec {
    public final Object url;

    protected MediaSourceSpec(String url) {
        this.url = url;
    }

    public abstract v1.MediaItem toMediaItem();

    public abstract v2.MediaSourceFactory createSourceFactory(Context context);
}
