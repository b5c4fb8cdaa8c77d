package v1;

/**
 * Stand-in for the media engine's audio attributes: the content type (3: movie) the player's audio
 * is declared as. Equal when the content types are.
 */
public final class AudioAttributes {
    public final int contentType;

    public AudioAttributes(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AudioAttributes && ((AudioAttributes) other).contentType == contentType;
    }

    @Override
    public int hashCode() {
        return contentType;
    }
}
