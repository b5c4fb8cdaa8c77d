package h2;

/**
 * Stand-in for a media engine part counting accumulatedSkippedSilenceDurationUs and linked,
 * through listener.renderer, to a MediaCodecAudioRenderer.
 */
public class DefaultAudioSink {
    public static final class Link {
        public Object renderer;
    }

    public long accumulatedSkippedSilenceDurationUs;
    public final Link listener = new Link();
}
