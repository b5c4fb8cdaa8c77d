// Stand-in for a plug-in's holder of the event sink its stream handler was given.
package stream;

import events.EventSink;

public final class SinkHolder {
    public EventSink sink;
}
