package y1;

/**
 * Stand-in for the media engine's consumer of one value.
 */
public interface g_2 {
    void accept(Object value);
}
