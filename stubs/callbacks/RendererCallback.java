package callbacks;

import app.playback.FrameHandler;
import app.playback.SurfaceVideoSink;
import media.VideoSize;

/**
 * Stand-in for the media engine's frame renderer callback of a video sink: releases or skips the
 * sink's oldest pending frame, and passes size changes to the sink's event listener.
 */
public final class RendererCallback {
    public final SurfaceVideoSink sink;

    public RendererCallback(SurfaceVideoSink sink) {
        this.sink = sink;
    }

    public void renderFrame(long renderTimeNs) {
        ((FrameHandler) sink.pendingFrames.remove()).render(renderTimeNs);
    }

    public void dropFrame() {
        ((FrameHandler) sink.pendingFrames.remove()).skip();
    }

    public void onVideoSizeChanged(VideoSize size) {
        sink.eventListener.onVideoSizeChanged(size);
    }
}
