package app.bridge2;

import android.util.LongSparseArray;

import java.util.HashMap;

import channel.CallHandler;
import channel.MethodInvocation;
import reply.MethodReply;

/**
 * The plug-in's small channel roles, chosen by kind. Kind 2 handles "rallerex/video_release" for
 * the plug-in: "disposePlayer" {playerId} disposes one player, "releaseAll" every player. Kind 3
 * finds a player by id among the plug-in's players, for the platform-view factory. Kind 4 handles
 * a player's "rallerex/video_diagnostics/<id>": "reportState" {stage} sends a state report on the
 * codec diagnostics channel, "getEventMetrics" answers the startup metrics gathered so far.
 */
public final class IndexedCallback implements CallHandler {
    public final int kind;
    public final Object target;

    public IndexedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMethodCall(MethodInvocation call, MethodReply reply) {
        try {
            if (kind == 2 && "disposePlayer".equals(call.method)) {
                ((VideoPlayerPlugin) target).disposePlayer(((Number) call.argument("playerId")).longValue());
            } else if (kind == 2 && "releaseAll".equals(call.method)) {
                ((VideoPlayerPlugin) target).releaseAll(false);
            } else if (kind == 4 && "reportState".equals(call.method)) {
                ((BasePlayer) target).reportState((String) call.argument("stage"));
            } else if (kind == 4 && "getEventMetrics".equals(call.method)) {
                reply.success(new HashMap<>(((BasePlayer) target).eventMetrics));
                return;
            } else {
                reply.notImplemented();
                return;
            }
        } catch (RuntimeException e) {
            reply.error(e.getClass().getSimpleName(), e.getMessage(), null);
            return;
        }
        reply.success(null);
    }

    /** Kind 3: the player with this id, null when there is none. */
    public BasePlayer getPlayer(long playerId) {
        return ((LongSparseArray<BasePlayer>) target).get(playerId);
    }
}
