/*
 * Checks SurfaceVideoSink's frame queue: frames queued with a time render to the output surface in
 * time order through their FrameHandler, the order holds while the queue grows, and once the
 * surface is cleared a frame queued afterwards is skipped rather than rendered. The availability
 * listener runs through Runnable::run and counts one call per queued frame.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurfaceVideoSinkTest {
    private final List<String> log = new ArrayList<>();

    /**
     * FrameHandler that logs render or skip with its own time, so the log shows which way each
     * frame went.
     */
    private FrameHandler frame(long timeUs) {
        return new FrameHandler() {
            @Override
            public void render(long renderTimeNs) {
                log.add("render " + timeUs);
            }

            @Override
            public void skip() {
                log.add("skip " + timeUs);
            }
        };
    }

    /**
     * Expected log lines for every time from fromUs to toUs inclusive.
     */
    private List<String> expected(String action, long fromUs, long toUs) {
        List<String> lines = new ArrayList<>();
        for (long t = fromUs; t <= toUs; t++) {
            lines.add(action + " " + t);
        }
        return lines;
    }

    @Test
    public void queuedFramesRenderToTheSurfaceInOrderAndFramesAfterReleaseAreDropped() throws Exception {
        SurfaceVideoSink sink = new SurfaceVideoSink(new FramePipeline(), new SinkState(), null);
        int[] available = new int[1];
        sink.setListener(() -> available[0]++, Runnable::run);
        sink.setSurface(new Surface(new SurfaceTexture(0)), null);

        // The renderer's part: queue 10 frames, render 4, then queue 12 more so the ring grows
        // past 16 with its head moved.
        for (long t = 0; t < 10; t++) {
            sink.queueFrame(t, frame(t));
        }
        // Rendering up to time 3 renders frames 0 to 3, leaving six queued when twelve more
        // arrive.
        sink.renderFrames(3L, 0L);
        for (long t = 10; t < 22; t++) {
            sink.queueFrame(t, frame(t));
        }
        assertEquals(22, available[0]);
        sink.renderFrames(21L, 0L);
        assertEquals(expected("render", 0, 21), log);
        // With every frame rendered, drain(true) returns true.
        assertTrue(sink.drain(true));

        // The output surface is released; a frame queued afterwards is dropped.
        log.clear();
        sink.clearSurface();
        sink.queueFrame(22L, frame(22L));
        sink.onStreamEnded();
        // After the surface is cleared and the stream has ended, the sink is not ready while frame
        // 22 waits; rendering up to 30 skips that frame, and then the sink is ready.
        assertFalse(sink.isReady());
        sink.renderFrames(30L, 0L);
        assertEquals(expected("skip", 22, 22), log);
        assertTrue(sink.isReady());
    }
}
