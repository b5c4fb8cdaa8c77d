// Stand-in for the host's keyboard-channel handler.
package keyboard;

import channel.CallHandler;
import channel.MethodInvocation;
import java.util.HashMap;
import reply.MethodReply;

public final class KeyboardCallHandler implements CallHandler {
    /** The keyboard channel object (a ChannelDispatcher of kind 16). */
    public final Object channel;

    public KeyboardCallHandler(Object channel) {
        this.channel = channel;
    }

    /**
     * The channel keeps no keyboard state source (its delegate stays null), so, as the host does
     * without one, every call answers an empty map of pressed keys.
     */
    @Override
    public void onMethodCall(MethodInvocation call, MethodReply result) {
        result.success(new HashMap<Long, Long>());
    }
}
