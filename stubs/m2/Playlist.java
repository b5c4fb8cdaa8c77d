package m2;

/**
 * Stand-in for the media library's HLS playlist base: baseUri is the URI the playlist was loaded
 * from; relative URIs in it resolve against it.
 */
public abstract class Playlist {
    public final String baseUri;

    protected Playlist(String baseUri) {
        this.baseUri = baseUri;
    }
}
