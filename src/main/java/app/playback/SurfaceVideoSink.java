/*
 * Video sink that queues frame times into a FrameRenderer and drives a FramePipeline that writes
 * to an output Surface. queueFrame appends a presentation time to the renderer's ring buffer.
 * render records size, frame-rate and stream-offset changes keyed after the latest input time, and
 * renderFrames lets the renderer act on them. Long.MIN_VALUE + 1 marks an unset time throughout.
 * flush clears queued timings but keeps the newest pending size and offset, and stop halts the
 * pipeline's timing. Effects, direct stream offsets and end-of-stream signalling are not
 * supported.
 */
package app.playback;

import android.view.Surface;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import app.dispatch.TaskDispatcher;
import callbacks.RendererCallback;
import collections.TimedValueQueue;
import concurrent.ListenerExecutor;
import media.FormatBuilder;
import media.VideoSize;
import mediautil.Clock;
import mediautil.Size;
import player.engine.RendererException;
import queues.LongQueue;
import common.Checks;

public final class SurfaceVideoSink implements VideoSink {
    public final FrameRenderer renderer;
    public final FramePipeline pipeline;
    public final SinkState sinkState;
    /**
     * Holds the presentation time last passed to render. It starts unset, so the first render call
     * always applies an offset.
     */
    public long lastInputUs;
    /**
     * Filled by queueFrame and emptied by flush.
     */
    public final ArrayDeque pendingFrames;
    public SinkEventListener eventListener;
    public FrameListener listenerHolder;
    public androidx.media3.common.Format videoFormat;
    public Executor listenerExecutor;
    public Surface surface;

    public SurfaceVideoSink(FramePipeline pipeline, SinkState sinkState, Clock clock) {
        this.pipeline = pipeline;
        this.sinkState = sinkState;
        // The clock is stored on the pipeline before the renderer is built from that pipeline.
        pipeline.clock = clock;
        renderer = new FrameRenderer(new RendererCallback(this), pipeline, sinkState);
        pendingFrames = new ArrayDeque();
        FormatBuilder formatBuilder = new FormatBuilder();
        videoFormat = new androidx.media3.common.Format(formatBuilder);
        lastInputUs = -9223372036854775807L;
        listenerHolder = FrameListener.NO_OP;
        // Until setListener is called, listener tasks run through an InlineExecutor and frame
        // events go to a no-op listener.
        listenerExecutor = new InlineExecutor(0);
        eventListener = new DefaultSinkEventListener();
    }

    @Override
    public final void setEventListener(SinkEventListener listener) {
        eventListener = listener;
    }

    @Override
    public final void setSurface(Surface outputSurface, Size size) {
        surface = outputSurface;
        pipeline.setOutputSurface(outputSurface);
    }

    @Override
    public final void clearSurface() {
        surface = null;
        pipeline.setOutputSurface(null);
    }

    @Override
    public final Surface getSurface() {
        Surface current = surface;
        // requireNonNull throws NullPointerException when no surface is set, so call this only
        // after setSurface.
        Objects.requireNonNull(current);
        return current;
    }

    @Override
    public final void onStreamEnded() {
        // With no frame queued since the last flush, both times become Long.MIN_VALUE, so
        // lastFrameUs equals lastRenderedUs and isReady reports true at once. Otherwise isReady
        // waits until the renderer reaches the last queued time.
        if (renderer.latestInputUs == -9223372036854775807L) {
            renderer.latestInputUs = Long.MIN_VALUE;
            renderer.lastRenderedUs = Long.MIN_VALUE;
        }
        renderer.lastFrameUs = renderer.latestInputUs;
    }

    @Override
    public final void setStreamOffset(long offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setEffects(List effects) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void signalEndOfStream() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isInputFormatSupported(androidx.media3.common.Format format) {
        return true;
    }

    @Override
    public final boolean queueFrame(long timeUs, FrameHandler frame) {
        pendingFrames.add(frame);
        LongQueue presentationTimes = renderer.presentationTimes;
        int size = presentationTimes.size;
        long[] values = (long[]) presentationTimes.values;
        // Grow the circular buffer to twice its capacity when it is full
        if (size == values.length) {
            int newCapacity = values.length << 1;
            // Doubling a capacity of 2^30 overflows to a negative int, which is rejected.
            if (newCapacity < 0) {
                throw new IllegalStateException();
            }
            long[] grown = new long[newCapacity];
            int length = values.length;
            int head = presentationTimes.head;
            int headToEnd = length - head;
            System.arraycopy(values, head, grown, 0, headToEnd);
            System.arraycopy((long[]) presentationTimes.values, 0, grown, headToEnd, head);
            presentationTimes.head = 0;
            presentationTimes.tail = presentationTimes.size - 1;
            presentationTimes.values = grown;
            presentationTimes.capacityMask = newCapacity - 1;
        }
        // The tail advances with wraparound. With tail 3 and mask 7, the new index is 4.
        int index = presentationTimes.tail = presentationTimes.tail + 1 & presentationTimes.capacityMask;
        ((long[]) presentationTimes.values)[index] = timeUs;
        presentationTimes.size++;
        renderer.latestInputUs = timeUs;
        // Clearing lastFrameUs makes isReady false until onStreamEnded sets it again.
        renderer.lastFrameUs = -9223372036854775807L;
        // After each frame, the listener executor receives a TaskDispatcher for this sink.
        listenerExecutor.execute(new TaskDispatcher(6, this));
        return true;
    }

    @Override
    public final boolean canAcceptInput() {
        return true;
    }

    @Override
    public final void prepare() {
        if (pipeline.firstFrameState == 0) {
            // Only moves the state from 0 to 1. Higher states are left alone.
            pipeline.firstFrameState = 1;
        }
    }

    @Override
    public final void startRendering() {
        sinkState.reset();
        pipeline.start();
    }

    @Override
    public final void setMode(int mode) {
        FrameTimingHelper timingHelper = pipeline.timingHelper;
        // An unchanged mode returns early, so the timing helper is not updated.
        if (timingHelper.mode == mode) return;
        timingHelper.mode = mode;
        timingHelper.update(true);
    }

    @Override
    public final boolean drain(boolean draining) {
        return pipeline.checkReady(draining);
    }

    @Override
    public final boolean isReady() {
        // True only after onStreamEnded has set lastFrameUs and the renderer has reached that same
        // time.
        return renderer.lastFrameUs != -9223372036854775807L && renderer.lastRenderedUs == renderer.lastFrameUs;
    }

    @Override
    public final void setListener(PlayerFrameListener listener, ListenerExecutor executor) {
        listenerHolder = listener;
        listenerExecutor = executor;
    }

    @Override
    public final void render(androidx.media3.common.Format format, long bufferPresentationTimeUs, int streamType, List effects) {
        Checks.checkArgument(effects.isEmpty());
        int width = format.width;
        int height = format.height;

        if ((width != videoFormat.width) || (height != videoFormat.height)) {
            // The new size applies after the last queued frame. With latestInputUs at 1000, the
            // change is keyed at 1001; with no input yet, it is keyed at 0.
            long sizeChangeTimeUs = (renderer.latestInputUs != -9223372036854775807L ? (renderer.latestInputUs + 1) : 0);
            renderer.pendingSizes.add(sizeChangeTimeUs, new VideoSize(width, height));
        }

        if (format.frameRate != videoFormat.frameRate)
            pipeline.setFrameRate(format.frameRate);

        videoFormat = format;

        // A new buffer time takes effect at once when no presentation times are pending, and
        // releaseControl is notified. Otherwise it is queued to take effect after the last queued
        // input.
        if (bufferPresentationTimeUs != lastInputUs) {
            if (renderer.presentationTimes.size == 0) {
                renderer.releaseControl.onStreamChanged(streamType);
                renderer.streamOffsetUs = bufferPresentationTimeUs;
            } else {
                long offsetChangeTimeUs = (renderer.latestInputUs != -9223372036854775807L ? (renderer.latestInputUs + 1) : -4611686018427387904L);
                renderer.pendingStreamOffsets.add(offsetChangeTimeUs, bufferPresentationTimeUs);
            }
            lastInputUs = bufferPresentationTimeUs;
        }
    }

    @Override
    public final void flush(boolean reset) {
        if (reset) {
            pipeline.timingHelper.reset();
            pipeline.lastFrameTimeUs = -9223372036854775807L;
            pipeline.firstFrameTimeUs = -9223372036854775807L;
            // The first-frame state is capped at 1, so higher states drop back to 1 while 0 stays
            // 0.
            pipeline.firstFrameState = Math.min(pipeline.firstFrameState, 1);
            pipeline.joiningDeadlineMs = -9223372036854775807L;
        }
        sinkState.reset();
        TimedValueQueue sizeChanges = renderer.pendingSizes;
        LongQueue renderQueue = renderer.presentationTimes;
        // Emptying the ring buffer resets only its indices and size. The old values remain in the
        // array.
        renderQueue.head = 0;
        renderQueue.tail = -1;
        renderQueue.size = 0;
        renderer.latestInputUs = -9223372036854775807L;
        renderer.lastRenderedUs = -9223372036854775807L;
        renderer.lastFrameUs = -9223372036854775807L;

        TimedValueQueue offsetChanges = renderer.pendingStreamOffsets;
        int offsetCount = offsetChanges.size();
        if (offsetCount > 0) {
            Checks.checkState(offsetCount > 0);
            while (offsetChanges.size() > 1) offsetChanges.pollFirst();
            Object offset = offsetChanges.pollFirst();
            Objects.requireNonNull(offset);
            renderer.streamOffsetUs = (long)offset;
        }
        int sizeCount = sizeChanges.size();
        if (sizeCount > 0) {
            Checks.checkState(sizeCount > 0);
            while (sizeChanges.size() > 1) sizeChanges.pollFirst();
            Object size = sizeChanges.pollFirst();
            Objects.requireNonNull(size);
            sizeChanges.add(0, (VideoSize)size);
        }
        pendingFrames.clear();
    }

    @Override
    public final void stop() {
        sinkState.reset();
        pipeline.started = false;
        pipeline.joiningDeadlineMs = -9223372036854775807L;
        FrameTimingHelper timingHelper = pipeline.timingHelper;
        timingHelper.started = false;
        DisplayObserver displayObserver = timingHelper.displayObserver;
        // The display observer is unregistered only when one is present, and the helper is then
        // refreshed.
        if (displayObserver != null) displayObserver.unregister();
        timingHelper.refresh();
    }

    @Override
    public final void setPaused(boolean paused) {
        pipeline.setPaused(paused);
    }

    @Override
    public final void renderFrames(long positionUs, long elapsedRealtimeUs) throws VideoSinkException {
        try {
            renderer.render(positionUs, elapsedRealtimeUs);
        } catch (RendererException e) {
            // Renderer failures are rethrown with the current video format attached.
            throw new VideoSinkException(e, videoFormat);
        }
    }

    @Override
    public final void setVolume(float volume) {
        pipeline.setVolume(volume);
    }

    @Override
    public final void release() {}
}
