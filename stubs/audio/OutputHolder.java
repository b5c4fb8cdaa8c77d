package audio;

/**
 * Stand-in for the media engine's holder of an audio sink.
 */
public final class OutputHolder {

    public final AudioOutput output;

    public OutputHolder(AudioOutput output) {
        this.output = output;
    }
}
