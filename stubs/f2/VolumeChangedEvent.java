package f2;

import util.ListenerEvent;

/**
 * Stand-in for the media engine's volume-changed event for the player listeners.
 */
public final class VolumeChangedEvent implements ListenerEvent {
    public final float volume;

    public VolumeChangedEvent(float volume) {
        this.volume = volume;
    }

    @Override
    public void invoke(Object listener) {
        ((v1.PlayerListener) listener).onVolumeChanged(volume);
    }
}
