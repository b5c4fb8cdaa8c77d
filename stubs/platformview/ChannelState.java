// Stand-in for the host's platform-view and process-text channel objects: the handler the host hands in.
package platformview;

public class ChannelState {
    public Object handler;

    public ChannelState(Object handler) {
        this.handler = handler;
    }
}
