package id3;

/**
 * Stand-in for the media engine's ID3 frame filter; handed to the decoder, which keeps it.
 */
public interface FramePredicate {
}
