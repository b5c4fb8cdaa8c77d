package q6;

import java.util.LinkedHashMap;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the push-messaging plug-in's token reporter: puts the token (empty when none
 * came) into the reply map and hands the map to the completion.
 */
public class PushMessagingPlugin {
    public static void replyWithToken(Object owner, Function1 completion, LinkedHashMap reply, PushMessagingPlugin plugin, pb.PendingTokenCall call, String token) {
        reply.put("token", token);
        completion.invoke(reply);
    }
}
