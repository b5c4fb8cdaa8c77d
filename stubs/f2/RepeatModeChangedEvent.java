package f2;

import util.ListenerEvent;

/**
 * Stand-in for the media engine's repeat-mode event for the player listeners; kind 0 is the only
 * kind.
 */
public final class RepeatModeChangedEvent implements ListenerEvent {
    public final int repeatMode;

    public RepeatModeChangedEvent(int repeatMode, int kind) {
        this.repeatMode = repeatMode;
    }

    @Override
    public void invoke(Object listener) {
        ((v1.PlayerListener) listener).onRepeatModeChanged(repeatMode);
    }
}
