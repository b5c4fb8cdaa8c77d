/*
 * Checks that NetworkStateReceiver, installed as the handler of the connectivity_status event
 * stream, sends the current transport when a listener subscribes, then one event per
 * default-network change, and stops watching when the listener cancels. Robolectric's connectivity
 * shadow supplies the active network and its capabilities, and the test drives the registered
 * network callbacks directly. Every event is a one-item list naming the transport.
 */
package app.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import connectivity.ConnectivityHelper;
import java.util.Arrays;
import messaging.Messenger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import streams.EventStream;
import testing.Answers;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    /**
     * Fresh capabilities with one transport type added, used to mark a network as wifi or
     * cellular.
     */
    private static NetworkCapabilities capabilities(int transport) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        return capabilities;
    }

    @Test
    public void listeningSendsTheStateThenEachDefaultNetworkChangeUntilCancelled() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        Network network = manager.getActiveNetwork();
        // The active network starts as wifi, which becomes the first event sent on listen.
        connectivity.setNetworkCapabilities(network, capabilities(NetworkCapabilities.TRANSPORT_WIFI));

        Messenger messenger = new Messenger();
        NetworkStateReceiver receiver = new NetworkStateReceiver(context, new ConnectivityHelper(manager));
        new EventStream(messenger, "connectivity_status").setHandler(receiver);

        Answers events = new Answers();
        EventStream listener = new EventStream(messenger, "connectivity_status");
        listener.listen(events);
        // Events are delivered on the main looper, so it is idled before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Arrays.asList("wifi")), events);

        // The default network changes to a cellular one, then goes away.
        for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks()) {
            // Cellular capabilities map to "mobile" and a lost network to "none", in the order the
            // callbacks fire.
            callback.onCapabilitiesChanged(network, capabilities(NetworkCapabilities.TRANSPORT_CELLULAR));
            callback.onLost(network);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Arrays.asList("wifi"), Arrays.asList("mobile"), Arrays.asList("none")), events);

        // Cancelling the listener unregisters every network callback the receiver added.
        listener.cancel();
        assertTrue(connectivity.getNetworkCallbacks().isEmpty());
    }
}
