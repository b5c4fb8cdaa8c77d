// Stand-in for a library's event host: the dispatcher its named events go through.
package host;

public final class EventHost {
    public Dispatcher dispatcher;

    public interface Dispatcher {
        void dispatch(Object target, String event, Object data, Object extra, int flags);
    }
}
