package app.playback;

import android.view.Surface;

import java.util.List;

import concurrent.ListenerExecutor;
import mediautil.Size;

/**
 * Stand-in for the media engine's video sink, the renderer's frame output. drain(otherwiseReady)
 * reports whether the sink is ready; isReady() reports that the stream end has been rendered.
 */
public interface VideoSink {
    void setEventListener(SinkEventListener listener);

    void setSurface(Surface surface, Size size);

    void clearSurface();

    Surface getSurface();

    void onStreamEnded();

    void setStreamOffset(long offsetUs);

    void setEffects(List effects);

    void signalEndOfStream();

    boolean isInputFormatSupported(androidx.media3.common.Format format);

    boolean queueFrame(long timeUs, FrameHandler frame);

    boolean canAcceptInput();

    void prepare();

    void startRendering();

    void setMode(int mode);

    boolean drain(boolean otherwiseReady);

    boolean isReady();

    void setListener(PlayerFrameListener listener, ListenerExecutor executor);

    void render(androidx.media3.common.Format format, long bufferPresentationTimeUs, int streamType, List effects);

    void flush(boolean reset);

    void stop();

    void setPaused(boolean paused);

    void renderFrames(long positionUs, long elapsedRealtimeUs) throws VideoSinkException;

    void setVolume(float volume);

    void release();
}
