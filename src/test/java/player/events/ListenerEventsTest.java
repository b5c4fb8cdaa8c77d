/*
 * Checks that AnalyticsCollector hands each sent event to its consumer, which calls the matching
 * PlayerListener method with the values it was built with, and that WaitForSessionConsumer
 * completes a ResultCompleter once the session passes the awaited update id.
 */
package player.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import decoding.DecoderStats;
import futures.ResultCompleter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import playback.PlaybackEvents;
import session.SessionHandler;
import source.MediaLoadItem;

@RunWith(RobolectricTestRunner.class)
public class ListenerEventsTest {

    @Test
    public void analyticsEventsReachTheCallbackOfTheirKind() {
        List<Object> calls = new ArrayList<>();
        // Each callback records its arguments, so the test can check both which method ran and
        // what it received.
        PlayerListener listener = new PlayerListener() {
            @Override
            public void onDecoderCreated(long ingress, long ingressAlt, String decoderName) {
                calls.add(Arrays.asList(decoderName, ingress, ingressAlt));
            }

            @Override
            public void onMediaLoadError(MediaLoadItem item, DecoderStats stats) {
                calls.add(Arrays.asList("error", item, stats));
            }

            @Override
            public void onMediaLoadCompleted(MediaLoadItem item, DecoderStats stats) {
                calls.add(Arrays.asList("completed", item, stats));
            }

            @Override
            public void onRenderedFirstFrame(long renderTimeMs, Object output) {
                calls.add(Arrays.asList(renderTimeMs, output));
            }

            @Override
            public void onEvents(PlaybackEvents events) {
            }
        };
        AnalyticsCollector collector = new AnalyticsCollector();
        // The listener is added straight to the collector's listener list.
        collector.listeners.add(listener);
        EventTime time = collector.currentEventTime();
        MediaLoadItem item = new MediaLoadItem();
        DecoderStats stats = new DecoderStats();
        Object output = new Object();

        // The decoder name and two numbers reach onDecoderCreated with the name first: 1500 and 40
        // arrive as ingress and ingressAlt.
        collector.sendEvent(time, 1016, new ListenerEventConsumer(time, "c2.decoder", 1500L, 40L));
        // Without the trailing int the PlayerEventConsumer reports an error; with 0 it reports
        // completion.
        collector.sendEvent(time, 1003, new PlayerEventConsumer(time, item, stats));
        collector.sendEvent(time, 1001, new PlayerEventConsumer(time, item, stats, 0));
        collector.sendEvent(time, 26, new WaitForSessionConsumer(time, output, 77L));
        // NoOpConsumer produces no call, so five sent events give four recorded calls.
        collector.sendEvent(time, 1021, new NoOpConsumer(4));

        assertEquals(Arrays.asList(
                Arrays.asList("c2.decoder", 1500L, 40L),
                Arrays.asList("error", item, stats),
                Arrays.asList("completed", item, stats),
                Arrays.asList(77L, output)), calls);
    }

    @Test
    public void aWaitForASessionUpdateIdCompletesOnceTheSessionReachesIt() {
        SessionHandler session = new SessionHandler();
        ResultCompleter completer = new ResultCompleter();

        // The returned tag names the awaited update id, 5.
        Object tag = new WaitForSessionConsumer(5L, session).waitForSessionUpdateId(completer);
        assertEquals("waitForSessionUpdateId:5", tag);
        // A capture result with id 6, past the awaited 5, completes the completer.
        session.onCaptureResult(6L);
        assertTrue(completer.done);
    }
}
