/*
 * Drives one HLS player through its per-player operation channels and checks the results in three
 * places: the engine's state, the player's event stream and its diagnostics metrics. setUp creates
 * the player from the two-variant, two-language master that PluginHost serves. It subscribes to
 * the events before idling, so the preparation events are captured too. A successful operation
 * answers a list holding one null. A failing operation answers a three-item error list, and badly
 * typed or missing arguments throw in the caller. The audio() and video() helpers flatten the
 * track lists into "group_track … selected" strings, so whole selections can be compared at once.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerOperationsTest {
    @Rule
    public final PluginHost host = new PluginHost();
    private long id;
    /**
     * Grows as the event stream sends. last() reads its newest entry.
     */
    private List<Object> events;

    @Before
    public void setUp() {
        id = host.create(host.serveHls(), PlayerType.HLS, new HashMap<>());
        events = host.listen("rallerex/video_events/" + id);
        // 100 ms in 10 ms steps lets the playback thread prepare the stream before each test.
        host.idle(100);
    }

    @Test
    public void playAndPauseMoveThePosition() {
        // The reply to a successful operation is a one-element list holding null.
        assertEquals(Arrays.asList((Object) null), host.op(id, "play"));
        host.idle(500);
        assertTrue(host.engine(id).getPlayWhenReady());
        assertEquals(event("isPlayingStateUpdate", "isPlaying", true), last());
        host.op(id, "pause");
        // Read at once after pausing. Since the position is unchanged 500 ms later, the playback
        // clock has really stopped.
        long position = host.engine(id).getCurrentPosition();
        host.idle(500);
        assertFalse(host.engine(id).getPlayWhenReady());
        assertEquals(event("isPlayingStateUpdate", "isPlaying", false), last());
        assertEquals(position, host.engine(id).getCurrentPosition());
    }

    @Test
    public void seekMovesThePositionAndIsCounted() {
        // Two seeks in a row. The position ends at the second one, but the native_seek_requests
        // metric counts both, giving 2.
        host.op(id, "seekTo", 3000L);
        host.op(id, "seekTo", 5000L);
        host.idle(100);
        assertEquals(5000L, host.engine(id).getCurrentPosition());
        // The diagnostics method channel answers the metrics map, whose counters are Long values.
        Map<?, ?> metrics = (Map<?, ?>) host.call("rallerex/video_diagnostics/" + id, "getEventMetrics", null);
        assertEquals(2L, metrics.get("native_seek_requests"));
    }

    @Test
    public void volumeIsClampedToZeroToOneAndTheSameSpeedTwiceIsSentOnce() {
        // 1.7 is clamped to the top of the 0..1 range, so the engine volume reads 1. Further down,
        // -0.2 ends up as 0.
        host.op(id, "setVolume", 1.7);
        host.settle();
        assertEquals(1f, host.engine(id).internalPlayer.volume, 0f);
        host.op(id, "setVolume", -0.2);
        host.op(id, "setPlaybackSpeed", 1.5);
        host.op(id, "setPlaybackSpeed", 1.5);
        // After one volume change and two identical speed requests, only one acknowledgement is
        // outstanding. settle() lets the playback thread answer it, which brings the count back to
        // 0.
        assertEquals(1, host.engine(id).pendingOperationAcks);
        host.settle();
        assertEquals(0, host.engine(id).pendingOperationAcks);
        assertEquals(0f, host.engine(id).internalPlayer.volume, 0f);
        assertEquals(1.5f, host.engine(id).internalPlayer.speed, 0f);
    }

    @Test
    public void loopingPlaysOnPastTheEnd() {
        host.op(id, "setRepeatOne", true);
        host.op(id, "play");
        // Each media playlist is 2 × 4 s = 8 s, so 9 s of clock goes past the end. The stream must
        // loop instead of sending ENDED.
        host.idle(9000);
        assertEquals(2, host.engine(id).internalPlayer.repeatMode);
        assertFalse(events.contains(event("playbackStateChanged", "state", "ENDED")));
        assertTrue(host.engine(id).isPlaying());
    }

    @Test
    public void listedIdsSelectTracksAndANewSizeIsAppliedLater() {
        host.op(id, "play");
        host.idle(1000);
        // The master lists English before Deutsch, so index 1 is Deutsch. Video index 0 is the
        // 640x360 variant.
        AudioTrackInfo deutsch = ((AudioTrackList) host.op(id, "getAudioTracks").get(0)).tracks.get(1);
        VideoTrackInfo low = ((VideoTrackList) host.op(id, "getVideoTracks").get(0)).tracks.get(0);
        assertEquals(Arrays.asList((Object) null), host.op(id, "selectAudioTrack", deutsch.groupIndex, deutsch.trackIndex));
        host.op(id, "selectVideoTrack", low.groupIndex, low.trackIndex);
        host.settle();
        // Another size: video is off until the override is applied 150 ms later (PlayerTask kind 1).
        assertEquals(Arrays.asList("0_0 640x360 800000 false", "0_1 1280x720 2000000 false"), video());
        // 200 ms is past the 150 ms delay, so the size override is now in force.
        host.idle(200);
        // Audio tracks sit in group 1 and video in group 0. The ids in the track-changed events
        // use the same group_track form.
        assertEquals(Arrays.asList("1_0 English en false", "1_1 Deutsch de true"), audio());
        assertEquals(Arrays.asList("0_0 640x360 800000 true", "0_1 1280x720 2000000 false"), video());
        assertTrue(events.contains(event("videoTrackChanged", "selectedTrackId", "0_0")));
        assertTrue(events.contains(event("audioTrackChanged", "selectedTrackId", "1_1")));
        // The low variant's playlist is requested exactly once during the whole test.
        assertEquals(1, host.server.hits("/low.m3u8"));
        assertTrue(host.engine(id).isPlaying());
        // Playback went on through both switches: 1000 ms before them and 200 ms after.
        assertTrue(host.engine(id).getCurrentPosition() >= 1000L);
    }

    @Test
    public void autoQualityDropsOnlyTheVideoChoice() {
        // Group 1 track 1 is Deutsch and group 0 track 0 is the low variant, the same choices as
        // in the previous test.
        host.op(id, "selectAudioTrack", 1L, 1L);
        host.op(id, "selectVideoTrack", 0L, 0L);
        host.idle(200);
        host.op(id, "enableAutoVideoQuality");
        host.settle();
        // With the video override dropped, the 1280x720 variant is the selected one, while the
        // Deutsch audio choice stays.
        assertEquals(Arrays.asList("0_0 640x360 800000 false", "0_1 1280x720 2000000 true"), video());
        assertEquals(Arrays.asList("1_0 English en false", "1_1 Deutsch de true"), audio());
    }

    @Test
    public void audioTracksAreDisabledAndEnabled() {
        host.op(id, "disableAudioTrack");
        host.settle();
        // After disabling, no audio entry is selected, and the change event carries a null track
        // id.
        assertEquals(Arrays.asList("1_0 English en false", "1_1 Deutsch de false"), audio());
        assertTrue(events.contains(event("audioTrackChanged", "selectedTrackId", null)));
        host.op(id, "enableAudioTrack");
        host.settle();
        // Enabling again selects English, the first track, not the Deutsch track that was never
        // chosen here.
        assertEquals(Arrays.asList("1_0 English en true", "1_1 Deutsch de false"), audio());
    }

    @Test
    public void failuresAnswerTheErrorListAndBadArgumentsThrow() {
        // Group 0 holds video, so selecting an audio track there fails. The reply is the
        // exception's simple class name, then its toString, then a "Cause: …, Stacktrace: …" text.
        List<?> reply = host.op(id, "selectAudioTrack", 0L, 0L);
        assertEquals("IllegalArgumentException", reply.get(0));
        assertEquals("java.lang.IllegalArgumentException: Cannot select audio track: group at index 0 is not an audio "
                + "track (type: 2)", reply.get(1));
        assertTrue(((String) reply.get(2)).startsWith("Cause: null, Stacktrace: java.lang.IllegalArgumentException"));
        // Group 0 has two tracks, so track index 720 fails the bounds check, and the reply again
        // has three items.
        reply = host.op(id, "selectVideoTrack", 0L, 720L);
        assertEquals(3, reply.size());
        assertTrue(((String) reply.get(1)).contains("trackIndex 720 is out of bounds"));
        // Argument problems are not turned into error replies. A String where a long is expected
        // throws ClassCastException, and a missing argument throws IndexOutOfBoundsException, out
        // of the send itself.
        assertThrows(ClassCastException.class, () -> host.op(id, "seekTo", "1000"));
        assertThrows(IndexOutOfBoundsException.class, () -> host.op(id, "setVolume"));
    }

    private List<String> audio() {
        List<String> tracks = new ArrayList<>();
        for (AudioTrackInfo t : ((AudioTrackList) host.op(id, "getAudioTracks").get(0)).tracks) {
            tracks.add(t.groupIndex + "_" + t.trackIndex + " " + t.label + " " + t.language + " " + t.isSelected);
        }
        return tracks;
    }

    private List<String> video() {
        List<String> tracks = new ArrayList<>();
        for (VideoTrackInfo t : ((VideoTrackList) host.op(id, "getVideoTracks").get(0)).tracks) {
            tracks.add(t.groupIndex + "_" + t.trackIndex + " " + t.width + "x" + t.height + " " + t.bitrate + " " + t.isSelected);
        }
        return tracks;
    }

    private Object last() {
        return events.get(events.size() - 1);
    }

    /**
     * Builds a one-field event map shaped like those the stream sends, so it compares equal with
     * the received entries.
     */
    static Map<String, Object> event(String name, String key, Object value) {
        Map<String, Object> event = new HashMap<>();
        event.put("event", name);
        event.put(key, value);
        return event;
    }
}
