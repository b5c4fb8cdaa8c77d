package j1;

import java.util.concurrent.atomic.AtomicLong;

import c2.CacheEventListener;

/**
 * Small helper whose role is chosen by kind; target is what that role works on. Kind 26 counts the
 * bytes a lookahead cache source served from the cache into target (an AtomicLong). Kind 1 is a
 * player's events helper (create): target is its o3.EventDispatcher, which the player's listener
 * reads.
 */
public final class ConnectivityHelper implements CacheEventListener {
    public final Object target;

    public ConnectivityHelper(int kind, Object target) {
        this.target = target;
    }

    /** The events helper of player playerId: its events go out on "rallerex/video_events/<id>". */
    public static ConnectivityHelper create(messaging.Messenger messenger, String playerId) {
        return new ConnectivityHelper(1, new o3.EventDispatcher(new streams.EventStream(messenger, "rallerex/video_events/" + playerId)));
    }

    @Override
    public void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead) {
        ((AtomicLong) target).addAndGet(cachedBytesRead);
    }
}
