// Stand-in for the host's basic message reply: the answer to one message.
package reply;

public interface MethodResult {
    void success(Object reply);
}
