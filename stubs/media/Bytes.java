// Stand-in for the media engine's shared empty byte array.
package media;

public final class Bytes {
    public static final byte[] EMPTY = new byte[0];
}
