// Stand-in for the host's stream handler interface of an event channel.
package events;

public interface EventStreamHandler {
    void onListen(EventSink events);

    void onCancel();
}
