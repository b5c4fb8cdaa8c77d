// Stand-in for the host's default navigation-channel handler: every call is accepted with a null answer.
package handlers;

import channel.CallHandler;
import channel.MethodInvocation;
import reply.MethodReply;

public final class IndexedHandler implements CallHandler {
    public IndexedHandler(int kind) {
    }

    @Override
    public void onMethodCall(MethodInvocation call, MethodReply result) {
        result.success(null);
    }
}
