/*
 * Passes decoder, frame and error notifications from a video component to the player's analytics
 * by posting task objects onto a Handler. When no handler is held, each notify method does
 * nothing. Otherwise the posted task runs later on the handler's thread and reads listener from
 * this dispatcher.
 */
package app.playback;

import android.os.Handler;

import java.util.Objects;

import androidx.camera.core.impl.PostedCallbackTask;

import media.VideoSize;
import player.engine.ComponentListener;
import player.engine.DecoderCounters;
import v1.PlaybackException;

public final class EventDispatcher {
    public final Handler handler;
    public final ComponentListener listener;

    /**
     * With mode 1, both arguments are stored as given. For any other mode, a non-null listener
     * needs a non-null handler, and a null listener forces the handler to null, so every notify
     * call is skipped.
     */
    public EventDispatcher(Handler handler, ComponentListener listener, int mode) {
        if (mode == 1) {
            this.handler = handler;
            this.listener = listener;
        } else {
            if (listener != null) {
                Objects.requireNonNull(handler);
            } else {
                handler = null;
            }
            this.handler = handler;
            this.listener = listener;
        }
    }

    public void notifyDisabled(DecoderCounters decoderCounters) {
        // Synchronizes with pending counter updates before they are reported
        synchronized (decoderCounters) {
        }
        if (handler != null)
            handler.post(new PostedCallbackTask(17, this, decoderCounters));
    }

    public void notifySizeChanged(VideoSize videoSize) {
        if (handler != null)
            handler.post(new PostedCallbackTask(3, this, videoSize));
    }

    public void notifyDecoderInitialized(String decoderName, long timestampMs, long elapsedMs) {
        if (handler != null)
            handler.post(new PlayerEventTask(this, decoderName, elapsedMs, timestampMs, 0));
    }

    public void notifyDroppedFrames(int count, long elapsedMs) {
        // The (int, long) constructor gives the posted task kind 1.
        if (handler != null)
            handler.post(new EventNotifyTask(this, count, elapsedMs));
    }

    public void notifyCodecError(PlaybackException error) {
        // The Object constructor with kind 0 sends the error as the task's payload.
        if (handler != null)
            handler.post(new EventNotifyTask(this, error, 0));
    }
}
