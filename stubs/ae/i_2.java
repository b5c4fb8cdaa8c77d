package ae;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Stand-in for the HTTP client's connection pool. The JDK keeps idle connections alive itself;
 * this pool holds the connections of calls whose response is still open, and evicting closes
 * them.
 */
public class i_2 {
    public final long keepAliveMinutes;
    public final int maxIdleConnections;
    private final HashSet<HttpURLConnection> connections = new HashSet<>();

    public i_2() {
        this(5L, 5);
    }

    public i_2(long keepAliveMinutes, int maxIdleConnections) {
        this.keepAliveMinutes = keepAliveMinutes;
        this.maxIdleConnections = maxIdleConnections;
    }

    public synchronized void add(HttpURLConnection connection) {
        connections.add(connection);
    }

    public synchronized void remove(HttpURLConnection connection) {
        connections.remove(connection);
    }

    /** Closes every connection of this pool. */
    public void evictAll() {
        ArrayList<HttpURLConnection> open;
        synchronized (this) {
            open = new ArrayList<>(connections);
            connections.clear();
        }
        for (HttpURLConnection connection : open) {
            connection.disconnect();
        }
    }

    public void a() {
        evictAll();
    }
}
