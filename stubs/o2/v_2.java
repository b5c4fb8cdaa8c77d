package o2;

/**
 * Stand-in for the media engine's decoder score function.
 */
public interface v_2 {
    int c(Object decoderInfo);
}
