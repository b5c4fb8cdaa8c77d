package app.media;

/**
 * Stand-in for the media engine's consumer of parsed samples.
 */
public interface SampleConsumer {
    void accept(Object value);
}
