package m2;

import java.util.List;

/**
 * Stand-in for the media library's HLS master playlist: its variant streams and its audio
 * renditions, in playlist order.
 */
public final class MasterPlaylist extends Playlist {
    public final List<Variant> variants;
    public final List<Rendition> audios;

    public MasterPlaylist(String baseUri, List<Variant> variants, List<Rendition> audios) {
        super(baseUri);
        this.variants = variants;
        this.audios = audios;
    }
}
