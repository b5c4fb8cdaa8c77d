/*
 * Checks that EventDispatcher, built on a main-looper handler around a player's component
 * listener, posts video-renderer notifications instead of calling listeners directly. Once the
 * looper runs, each notification reaches the app listener registered on the analytics collector in
 * the order sent and with its values, and the video size is also stored on the player.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import decoding.DecoderStats;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import media.VideoSize;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import player.engine.ComponentListener;
import player.engine.DecoderCounters;
import player.engine.PlayerImpl;
import player.events.AnalyticsCollector;
import player.events.EventTime;
import player.events.PlayerListener;
import playback.PlaybackEvents;
import v1.PlaybackException;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    /** The analytics listener an app registers on the player. */
    static final class Recorder implements PlayerListener {
        /**
         * Each callback appends a string with its values, or the object itself for counters and
         * errors, so order and contents can be compared in one assertion.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onDecoderCreated(long ingress, long ingressAlt, String decoderName) {
            calls.add("created " + decoderName + " " + ingress + " " + ingressAlt);
        }

        @Override
        public void onDecode(EventTime eventTime, int droppedFrames, long elapsedMs) {
            calls.add("dropped " + droppedFrames + " in " + elapsedMs);
        }

        @Override
        public void onVideoSize(VideoSize size) {
            calls.add("size " + size.width + "x" + size.height);
        }

        @Override
        public void onDecoderRelease(DecoderStats stats) {
            calls.add(stats);
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            calls.add(error);
        }

        /**
         * Batched events are not needed by this test and are ignored.
         */
        @Override
        public void onEvents(PlaybackEvents events) {
        }
    }

    @Test
    public void videoRendererEventsReachTheListenerOnTheHandlerWithTheirValues() {
        AnalyticsCollector collector = new AnalyticsCollector();
        PlayerImpl player = new PlayerImpl(RuntimeEnvironment.getApplication(), collector, null);
        Recorder recorder = new Recorder();
        collector.listeners.add(recorder);
        // Delivery runs on the main looper through this handler, so it waits until the looper is
        // idled.
        EventDispatcher dispatcher = new EventDispatcher(new Handler(Looper.getMainLooper()), new ComponentListener(player), 0);
        DecoderCounters counters = new DecoderCounters();
        PlaybackException error = new PlaybackException("decoder failed", null);

        // Decoder name, then 1500 and 40 as passed; the recorder shows them in the same order.
        dispatcher.notifyDecoderInitialized("c2.video.decoder", 1500L, 40L);
        dispatcher.notifyDroppedFrames(3, 250L);
        dispatcher.notifySizeChanged(new VideoSize(1280, 720));
        dispatcher.notifyDisabled(counters);
        dispatcher.notifyCodecError(error);
        // Nothing arrives before the looper runs, since every notification is posted.
        assertTrue(recorder.calls.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        // Counters and the error arrive as the same objects that were sent.
        assertEquals(Arrays.asList("created c2.video.decoder 1500 40", "dropped 3 in 250", "size 1280x720", counters, error),
                recorder.calls);
        // The size change also updates the player's own video size.
        assertEquals(1280, player.videoSize.width);
    }
}
