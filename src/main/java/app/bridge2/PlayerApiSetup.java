package app.bridge2;

import messaging.MessageChannel;
import messaging.Messenger;

/**
 * Registers a player's API: operation i of PlayerMethodHandler on
 * "rallerex/video_player_instance_api.<name>.<suffix>", named after the member it drives (the
 * suffix is the player id), with PlayerApiCodec. A null player unregisters them.
 */
public final class PlayerApiSetup {
    static final String[] OPERATIONS = {"play", "pause", "getAudioTracks", "selectAudioTrack", "setRepeatOne",
        "getVideoTracks", "selectVideoTrack", "enableAutoVideoQuality", "setVolume", "setPlaybackSpeed",
        "enableAudioTrack", "disableAudioTrack", "seekTo"};

    public static void setUp(Messenger messenger, BasePlayer player, String suffix) {
        for (int i = 0; i < OPERATIONS.length; i++) {
            MessageChannel channel = new MessageChannel(messenger,
                    "rallerex/video_player_instance_api." + OPERATIONS[i] + "." + suffix, PlayerApiCodec.INSTANCE, null, 0);
            channel.setMessageHandler(player == null ? null : new PlayerMethodHandler(player, i));
        }
    }
}
