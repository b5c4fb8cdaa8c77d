package m2;

/**
 * Stand-in for the media library's HLS rendition: one EXT-X-MEDIA entry of type AUDIO.
 */
public final class Rendition {
    public final String name;
    public final String language;

    public Rendition(String name, String language) {
        this.name = name;
        this.language = language;
    }
}
