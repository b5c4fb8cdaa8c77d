package audio;

/**
 * Stand-in for the media engine's callback of one audio stream: its sink and its track.
 */
public final class StreamCallback {

    public final AudioOutput sink;
    public final TrackHolder stream;

    public StreamCallback(AudioOutput sink, TrackHolder stream) {
        this.sink = sink;
        this.stream = stream;
    }
}
