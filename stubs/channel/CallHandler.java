// Stand-in for the host's method call handler interface.
package channel;

import reply.MethodReply;

public interface CallHandler {
    void onMethodCall(MethodInvocation call, MethodReply result);
}
