// Stand-in for the media engine's network-type change notice to one weakly held listener.
package app.netstate;

import java.lang.ref.WeakReference;

public final class NetworkTypeUpdate {
    public final WeakReference listenerRef;
    public final NetworkTypeObserver observer;

    public NetworkTypeUpdate(Object listener, NetworkTypeObserver observer) {
        this.listenerRef = new WeakReference(listener);
        this.observer = observer;
    }
}
