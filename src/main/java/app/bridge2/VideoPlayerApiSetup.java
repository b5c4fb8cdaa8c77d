package app.bridge2;

import java.util.List;
import java.util.function.Function;

import handler.MethodCallHandler;
import messaging.MessageChannel;
import messaging.Messenger;
import wrapper.ResultWrapper;

/**
 * Registers the host API on "rallerex/video_player_api.<method>", one message channel per method
 * named as the API's member, with PlayerApiCodec: the message is the list of arguments, the reply
 * a one-item list with the result or the three-item error list. A null api unregisters them.
 */
public final class VideoPlayerApiSetup {
    public static void setUp(Messenger messenger, VideoPlayerApi api) {
        register(messenger, "initialize", api, args -> {
            api.initialize();
            return null;
        });
        register(messenger, "createPlayer", api, args -> api.createPlayer((PlayerCreationOptions) args.get(0)));
        register(messenger, "createTexturePlayer", api, args -> api.createTexturePlayer((PlayerCreationOptions) args.get(0)));
        register(messenger, "disposePlayer", api, args -> {
            api.disposePlayer(((Number) args.get(0)).longValue());
            return null;
        });
        register(messenger, "setMixWithOthers", api, args -> {
            api.setMixWithOthers((Boolean) args.get(0));
            return null;
        });
        register(messenger, "resolveCachePath", api, args -> api.resolveCachePath((String) args.get(0), (String) args.get(1)));
    }

    private static void register(Messenger messenger, String method, VideoPlayerApi api, Function<List<Object>, Object> call) {
        MessageChannel channel = new MessageChannel(messenger, "rallerex/video_player_api." + method, PlayerApiCodec.INSTANCE, null, 0);
        MethodCallHandler handler = (message, reply) -> {
            List<Object> wrapped;
            try {
                wrapped = ResultWrapper.wrap(call.apply((List<Object>) message));
            } catch (RuntimeException e) {
                wrapped = ResultWrapper.wrapError(e);
            }
            reply.success(wrapped);
        };
        channel.setMessageHandler(api == null ? null : handler);
    }
}
