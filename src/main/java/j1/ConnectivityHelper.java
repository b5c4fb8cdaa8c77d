package j1;

import java.util.concurrent.atomic.AtomicLong;

import c2.CacheEventListener;

/**
 * Small helper whose role is chosen by kind; value is what that role works on. Kind 26 counts the
 * bytes a lookahead cache source served from the cache into value (an AtomicLong). Kind 1 is a
 * player's events helper (create): value is its o3.EventDispatcher, which the player's listener
 * reads as target.
 */
public final class ConnectivityHelper implements CacheEventListener {
    public final Object value;
    public final Object target;

    public ConnectivityHelper(int kind, Object value) {
        this.value = value;
        this.target = value;
    }

    /** The events helper of player playerId: its events go out on "rallerex/video_events/<id>". */
    public static ConnectivityHelper create(messaging.Messenger messenger, String playerId) {
        return new ConnectivityHelper(1, new o3.EventDispatcher(new streams.EventStream(messenger, "rallerex/video_events/" + playerId)));
    }

    @Override
    public void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead) {
        ((AtomicLong) value).addAndGet(cachedBytesRead);
    }
}
