// Stand-in for the host's system-channel objects that keep the handler the host hands in.
package holder;

public class HandlerHolder {
    public Object handler;

    public HandlerHolder(Object handler) {
        this.handler = handler;
    }
}
