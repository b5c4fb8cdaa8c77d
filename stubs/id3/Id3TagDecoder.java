package id3;

import java.util.Arrays;

import meta.MediaMetadata;

/**
 * Stand-in for the media engine's ID3 decoder: frames are not parsed; the metadata carries the
 * tag's bytes.
 */
public final class Id3TagDecoder {
    public final FramePredicate framePredicate;

    public Id3TagDecoder(FramePredicate framePredicate) {
        this.framePredicate = framePredicate;
    }

    public MediaMetadata decode(int length, byte[] data) {
        return new MediaMetadata(Arrays.copyOf(data, length));
    }
}
