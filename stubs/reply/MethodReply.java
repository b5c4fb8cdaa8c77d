// Stand-in for the host's method call result: the one answer to a method call.
package reply;

public interface MethodReply {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
