// Stand-in for the media engine's network type observer: the network type it last saw.
package app.netstate;

public final class NetworkTypeObserver {
    public int type;

    public int networkType() {
        return type;
    }
}
