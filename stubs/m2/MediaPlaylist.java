package m2;

import t8.ImmutableList;

/**
 * Stand-in for the media library's HLS media playlist. protectionSchemes is the SAMPLE-AES key
 * method the segments use, null when they are clear or encrypted whole.
 */
public final class MediaPlaylist extends Playlist {
    public final boolean hasEndTag;
    public final String protectionSchemes;
    public final ImmutableList<Segment> segments;

    public MediaPlaylist(String baseUri, boolean hasEndTag, String protectionSchemes, ImmutableList<Segment> segments) {
        super(baseUri);
        this.hasEndTag = hasEndTag;
        this.protectionSchemes = protectionSchemes;
        this.segments = segments;
    }
}
