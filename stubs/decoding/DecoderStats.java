package decoding;

/**
 * Stand-in for the media engine's decoder statistics handed to analytics listeners.
 */
public class DecoderStats {
}
