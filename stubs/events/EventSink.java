// Stand-in for the host's event sink: what a stream handler sends reaches the listener.
package events;

public interface EventSink {
    void send(Object event);

    void error(String errorCode, String errorMessage, Object errorDetails);
}
