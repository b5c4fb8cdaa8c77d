package listeners;

import util.ListenerEvent;

/**
 * Stand-in for the media engine's argument-free player listener events; kind 22 is the first
 * frame rendered.
 */
public final class IndexedEvent implements ListenerEvent {
    public final int kind;

    public IndexedEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        if (kind == 22) {
            ((v1.PlayerListener) listener).onRenderedFirstFrame();
        }
    }
}
