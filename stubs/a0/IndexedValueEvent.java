package a0;

import util.ListenerEvent;

/**
 * Stand-in for the media engine's player listener events that carry one value; kind 6 is the audio
 * attributes changed.
 */
public final class IndexedValueEvent implements ListenerEvent {
    public final int kind;
    public final Object value;

    public IndexedValueEvent(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void invoke(Object listener) {
        if (kind == 6) {
            ((v1.PlayerListener) listener).onAudioAttributesChanged((v1.AudioAttributes) value);
        }
    }
}
