package v1;

import java.util.List;

/**
 * Stand-in for the media engine's player listener: player state changes, each with an empty
 * default so a listener overrides only what it needs.
 */
public interface PlayerListener {
    default void onMetadata(MediaMetadata metadata) {
    }

    default void onAttributes(app.player.PlayerAttributes attributes) {
    }

    default void onCues(app.text.TextCues cues) {
    }

    default void onTracksChanged(Tracks tracks) {
    }

    default void onItems(List<?> items) {
    }

    /** 1 idle, 2 buffering, 3 ready, 4 ended. */
    default void onPlaybackStateChanged(int playbackState) {
    }

    default void onIsPlayingChanged(boolean isPlaying) {
    }

    default void onPlayerError(PlaybackException error) {
    }

    /** 0 off, 1 one, 2 all. */
    default void onRepeatModeChanged(int repeatMode) {
    }

    default void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    default void onVolumeChanged(float volume) {
    }

    default void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    default void onRenderedFirstFrame() {
    }
}
