package h2;

/**
 * Stand-in for a media engine part counting a0 and linked, through n.b, to a p0_2.
 */
public class DefaultAudioSink {
    public static final class Link {
        public Object renderer;
    }

    public long accumulatedSkippedSilenceDurationUs;
    public final Link listener = new Link();
}
