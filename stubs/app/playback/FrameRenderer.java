package app.playback;

import callbacks.RendererCallback;
import collections.TimedValueQueue;
import media.VideoSize;
import player.engine.RendererException;
import queues.LongQueue;

/**
 * Stand-in for the media engine's frame render control: releases the queued frames whose time has
 * come, in order, to the output surface; with no surface a due frame is dropped.
 */
public class FrameRenderer {
    public final RendererCallback callback;
    public final FramePipeline pipeline;
    public final SinkState sinkState;
    public long latestInputUs = -9223372036854775807L;
    public long lastRenderedUs = -9223372036854775807L;
    public long lastFrameUs = -9223372036854775807L;
    public long streamOffsetUs;
    public final LongQueue presentationTimes = new LongQueue();
    public final TimedValueQueue pendingSizes = new TimedValueQueue();
    public final TimedValueQueue pendingStreamOffsets = new TimedValueQueue();
    public final ReleaseControl releaseControl = new ReleaseControl();

    /** The stream type of the frames now rendered. */
    public static final class ReleaseControl {
        public int streamType;

        public void onStreamChanged(int streamType) {
            this.streamType = streamType;
        }
    }

    public FrameRenderer(RendererCallback callback, FramePipeline pipeline, SinkState sinkState) {
        this.callback = callback;
        this.pipeline = pipeline;
        this.sinkState = sinkState;
    }

    public void render(long positionUs, long elapsedRealtimeUs) throws RendererException {
        while (presentationTimes.size > 0) {
            long frameUs = presentationTimes.peekFirst();
            // Every due frame is released at once; the media engine instead asks its frame release
            // control, by how early the frame is, whether to render, skip or drop it.
            if (frameUs > positionUs) {
                return;
            }
            presentationTimes.removeFirst();
            Object offset = pendingStreamOffsets.pollFloor(frameUs);
            if (offset != null) {
                streamOffsetUs = (Long) offset;
            }
            Object size = pendingSizes.pollFloor(frameUs);
            if (size != null) {
                callback.onVideoSizeChanged((VideoSize) size);
            }
            lastRenderedUs = frameUs;
            sinkState.earlyUs = frameUs - positionUs;
            if (pipeline.outputSurface == null) {
                callback.dropFrame();
                continue;
            }
            if (pipeline.firstFrameState != 3) {
                pipeline.firstFrameState = 3;
                pipeline.firstFrameTimeUs = frameUs;
            }
            pipeline.lastFrameTimeUs = frameUs;
            callback.renderFrame(elapsedRealtimeUs * 1000L);
        }
    }
}
