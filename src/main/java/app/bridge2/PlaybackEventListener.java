package app.bridge2;

import android.os.SystemClock;

import java.util.Map;

import app.network.EventListener;
import connection.NetworkCall;
import network.NetworkResponse;
import network.Protocol;
import session.ResponseInfo;

/**
 * Records the timings of the calls to one host: call start, request sent, response headers,
 * status, connections opened and whether HTTP/2 was used. Times come from elapsedRealtime.
 */
public final class PlaybackEventListener extends EventListener {
    public final String host;
    public final int transport;
    private long callStartMs = -1L;
    private long requestEndMs = -1L;
    private long headersMs = -1L;
    private long status;
    private long connections;
    private long http2;

    public PlaybackEventListener(String host, int transport) {
        this.host = host;
        this.transport = transport;
    }

    @Override
    public synchronized void onCallStart(NetworkCall call) {
        callStartMs = SystemClock.elapsedRealtime();
    }

    @Override
    public synchronized void onConnectStart(NetworkCall call, java.net.InetSocketAddress address, java.net.Proxy proxy) {
        connections++;
    }

    @Override
    public synchronized void onRequestEnd(NetworkCall call) {
        requestEndMs = SystemClock.elapsedRealtime();
    }

    @Override
    public synchronized void onResponseHeadersStart(NetworkCall call, ResponseInfo response) {
        headersMs = SystemClock.elapsedRealtime();
        status = response.d;
    }

    @Override
    public synchronized void onResponseEnd(NetworkCall call, NetworkResponse response) {
        http2 = response.protocol == Protocol.HTTP_2 ? 1L : 0L;
    }

    /**
     * Adds this listener's values under prefix. Times are relative to startTimeMs; values of steps
     * that never happened are left out.
     */
    public synchronized void report(String prefix, long startTimeMs, Map<String, Object> metrics) {
        metrics.put(prefix + "host", host);
        metrics.put(prefix + "transport", (long) transport);
        if (callStartMs >= 0L) {
            metrics.put(prefix + "start_ms", callStartMs - startTimeMs);
        }
        if (headersMs >= 0L) {
            metrics.put(prefix + "status", status);
            metrics.put(prefix + "headers_ms", headersMs - startTimeMs);
            if (requestEndMs >= 0L) {
                metrics.put(prefix + "server_wait_ms", headersMs - requestEndMs);
            }
        }
        metrics.put(prefix + "connections", connections);
        metrics.put(prefix + "h2", http2);
    }
}
