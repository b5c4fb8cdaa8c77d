package y1;

/**
 * Stand-in for the media engine's consumer of one value.
 */
public interface Consumer {
    void accept(Object value);
}
