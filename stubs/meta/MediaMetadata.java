package meta;

/**
 * Stand-in for the media engine's metadata: here the whole ID3 tag it was decoded from.
 */
public final class MediaMetadata {
    public final byte[] tag;

    public MediaMetadata(byte[] tag) {
        this.tag = tag;
    }
}
