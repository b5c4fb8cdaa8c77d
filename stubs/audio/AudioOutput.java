package audio;

import app.dispatch.ChannelDispatcher;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the media engine's audio sink: the state its stream callbacks read and set.
 * listener is the sink listener (its delegate the AudioRenderer); activeCallback the callback of
 * the current stream.
 */
public final class AudioOutput {

    /** Audio tracks whose release has not finished yet. */
    public static final AtomicInteger pendingReleaseCount = new AtomicInteger();

    public ChannelDispatcher listener;
    public Object activeCallback;
    public TrackConfig config;
    public TrackHolder track;
    public long startTimeMs;
    public boolean notifyRenderer;
    public boolean streamEnded;
}
