// Stand-in for the host's basic message handler interface.
package handler;

import reply.MethodResult;

public interface MethodCallHandler {
    void onMethodCall(Object message, MethodResult reply);
}
