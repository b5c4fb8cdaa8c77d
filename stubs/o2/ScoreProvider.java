package o2;

/**
 * Stand-in for the media engine's decoder score function.
 */
public interface ScoreProvider {
    int getScore(Object decoderInfo);
}
