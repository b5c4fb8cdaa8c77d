// Stand-in for the logging library's log event of one client state.
package logging;

import widget.ClientState;

public final class LogEvent {
    public final ClientState state;

    public LogEvent(ClientState state) {
        this.state = state;
    }
}
