package v1;

/**
 * Stand-in for the media engine's audio attributes: the content type (3: movie) the player's audio
 * is declared as. Equal when the content types are.
 */
public final class e_2 {
    public final int contentType;

    public e_2(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof e_2 && ((e_2) other).contentType == contentType;
    }

    @Override
    public int hashCode() {
        return contentType;
    }
}
