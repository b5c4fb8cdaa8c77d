package ae;

import java.util.ArrayList;

import app.dispatch.MessageDispatcher;
import app.network.ListenerFactory;

/**
 * Stand-in for the HTTP client's builder: dispatcher (a), pool (b), interceptors (d), event
 * listener factory (e), retry on connection failure (f), follow redirects (h_2) and across
 * schemes (i), call (v), connect (w) and read (x) timeouts in milliseconds (0 = none).
 */
public final class x {
    public MessageDispatcher a = new MessageDispatcher(64);
    public i_2 b = new i_2();
    public final ArrayList<v_2> d = new ArrayList<>();
    public ListenerFactory e;
    public boolean f = true;
    public boolean h_2 = true;
    public boolean i = true;
    public int v;
    public int w = 10000;
    public int x = 10000;
}
