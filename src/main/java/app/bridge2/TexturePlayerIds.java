/*
 * Immutable pair of a player id and the id of the texture its video is drawn on, returned by
 * createTexturePlayer; equality, hashing and the text form all use both ids.
 */
package app.bridge2;

import util.ValueHash;

public final class TexturePlayerIds {
    public final long playerId;

    /** The surface texture id where the video is rendered on. */
    public final long textureId;

    public TexturePlayerIds(long playerId, long textureId) {
        this.playerId = playerId;
        this.textureId = textureId;
    }

    @Override
    public final boolean equals(Object obj) {
        // The null test comes first so the later cast only sees a non-null object of this exact
        // class.
        if (obj == null || !obj.getClass().equals(TexturePlayerIds.class)) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        TexturePlayerIds other = (TexturePlayerIds) obj;
        return ValueHash.same(playerId, other.playerId) && ValueHash.same(textureId, other.textureId);
    }

    @Override
    public final int hashCode() {
        // Seeding with the class hash mixes the type into the result, then each id is folded in
        // with the usual factor 31.
        int result = getClass().hashCode();
        result = 31 * result + ValueHash.hash(playerId);
        result = 31 * result + ValueHash.hash(textureId);
        return result;
    }

    @Override
    public final String toString() {
        // Produces text such as TexturePlayerIds(playerId=3, textureId=7).
        StringBuilder sb = new StringBuilder("TexturePlayerIds(playerId=");
        sb.append(playerId).append(", textureId=").append(textureId).append(")");
        return sb.toString();
    }
}
