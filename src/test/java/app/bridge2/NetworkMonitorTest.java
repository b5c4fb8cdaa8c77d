/*
 * Tests NetworkMonitor's cache of connection pools, keyed by the active network and the request
 * headers, and the network callbacks that empty it. Before each test an active network is set up
 * and remembered, and the static cache is cleared, since it outlives test instances and would
 * otherwise hand one test's pools to the next. open asks for the pool for one X-Session header
 * value. Identity checks on the returned objects show whether a pool was reused or built anew.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

/** The HTTP connection pools shared per network and headers, and what clears them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
    private Network network;

    @Before
    public void network() {
        PluginHost.useActiveNetwork();
        network = manager.getActiveNetwork();
        NetworkMonitor.cache.clearCache();
    }

    private ae.i_2 open(String header) {
        return NetworkMonitor.openSession(context, Map.of("X-Session", header));
    }

    @Test
    public void openSessionSharesOnePoolPerNetworkAndHeaders() {
        ae.i_2 pool = open("a");
        assertNotNull(pool);
        assertSame(pool, open("a"));
        assertNotSame(pool, open("b"));
        shadowOf(manager).setActiveNetworkInfo(null);
        // With no active network there is no pool to key, and null comes back.
        assertNull(open("a"));
    }

    @Test
    public void atMostFourPoolsAreKeptDroppingTheLeastRecentlyUsed() {
        ae.i_2 first = open("1");
        ae.i_2 second = open("2");
        open("3");
        open("4");
        // Asking for "1" again makes it the most recently used, so adding "5" as the fifth pool
        // drops "2" instead.
        open("1");
        open("5");
        assertSame(first, open("1"));
        assertNotSame(second, open("2"));
    }

    @Test
    public void networkChangesClearThePools() {
        ae.i_2 pool = open("a");
        // The monitor has registered its own callback with the connectivity manager; the first
        // registered one is taken and checked to be a NetworkChangeCallback.
        ConnectivityManager.NetworkCallback callback = shadowOf(manager).getNetworkCallbacks().iterator().next();
        assertEquals(NetworkChangeCallback.class, callback.getClass());

        // Becoming available again on the same network keeps the pool.
        callback.onAvailable(network);
        assertSame(pool, open("a"));
        // A different network, id 99, clears the pools.
        callback.onAvailable(ShadowNetwork.newInstance(99));
        // The assignment inside the check keeps the fresh pool for the next comparison.
        assertNotSame(pool, pool = open("a"));

        LinkProperties changed = new LinkProperties();
        changed.setInterfaceName("wlan1");
        shadowOf(manager).setLinkProperties(network, changed);
        // New link properties, a different interface name on the same network, also clear the
        // pools.
        callback.onLinkPropertiesChanged(network, changed);
        assertNotSame(pool, pool = open("a"));

        // Losing the network clears them too.
        callback.onLost(network);
        assertNotSame(pool, open("a"));
    }
}
