package audio;

import app.playback.EventDispatcher;

/**
 * Stand-in for the media engine's audio event posted to a renderer's EventDispatcher: run hands
 * it to the dispatcher's listener. kind 2: track released (an OutputEvent); kind 7: sink error
 * (an Exception); the (int, long, long) form: underrun (buffer size, buffer ms, ms since start).
 */
public final class DispatchTask implements Runnable {

    private static final int UNDERRUN = -1;

    private final EventDispatcher dispatcher;
    private final Object value;
    private final int kind;
    private final int bufferSize;
    private final long bufferMs;
    private final long elapsedMs;

    public DispatchTask(EventDispatcher dispatcher, Object value, int kind) {
        this.dispatcher = dispatcher;
        this.value = value;
        this.kind = kind;
        this.bufferSize = 0;
        this.bufferMs = 0;
        this.elapsedMs = 0;
    }

    public DispatchTask(EventDispatcher dispatcher, int bufferSize, long bufferMs, long elapsedMs) {
        this.dispatcher = dispatcher;
        this.value = null;
        this.kind = UNDERRUN;
        this.bufferSize = bufferSize;
        this.bufferMs = bufferMs;
        this.elapsedMs = elapsedMs;
    }

    @Override
    public void run() {
        switch (kind) {
            case UNDERRUN:
                dispatcher.listener.onAudioUnderrun(bufferSize, bufferMs, elapsedMs);
                break;
            case 2:
                dispatcher.listener.onAudioTrackReleased((OutputEvent) value);
                break;
            case 7:
                dispatcher.listener.onAudioSinkError((Exception) value);
                break;
            default:
                throw new IllegalStateException("unknown kind " + kind);
        }
    }
}
