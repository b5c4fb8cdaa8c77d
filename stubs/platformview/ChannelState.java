// Stand-in for the host's platform-view and process-text channel objects: like the other system-channel
// objects (holder.HandlerHolder), they keep the handler the host hands in.
package platformview;

public class ChannelState extends holder.HandlerHolder {
    public ChannelState(Object handler) {
        super(handler);
    }
}
