package androidx.camera.core.impl;

import app.playback.EventDispatcher;
import media.VideoSize;
import player.engine.DecoderCounters;

/**
 * Stand-in for a merged task of posted callbacks; kind selects what run() does with first and
 * second. 3: a renderer's video size reaches its listener; 17: a renderer's decoder release;
 * 6: a method call's success value reaches its result.
 */
public final class PostedCallbackTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PostedCallbackTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                ((EventDispatcher) first).listener.onVideoSizeChanged((VideoSize) second);
                return;
            case 6:
                ((reply.MethodReply) first).success(second);
                return;
            case 17:
                ((EventDispatcher) first).listener.onVideoDisabled((DecoderCounters) second);
                return;
            case 26:
                // A connectivity receiver's new network state reaches its event sink.
                ((app.network2.NetworkStateReceiver) first).events.send(second);
                return;
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
