/*
 * Records per-call network timings and counters from connection lifecycle callbacks, using
 * elapsedRealtime so clock changes don't skew durations. Every callback is synchronized on the
 * listener, the same monitor ByteCountingSource locks when adding bytes and first-byte time. Start
 * stamps are overwritten on each event while totals accumulate, so each end is measured against
 * the latest matching start. Buffer sizes are only stored.
 */
package app.bridge2;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import network.NetworkEventListener;
import network.NetworkResponse;
import network.Protocol;
import connection.NetworkCall;
import session.ResponseInfo;

public final class TimingEventListener extends NetworkEventListener {
    public final int maxBufferSize;
    public final int minBufferSize;
    /**
     * Summed by ByteCountingSource, not by any callback here.
     */
    public long bytesTotal;
    public long connectCount;
    public long connectTotalMs;
    /**
     * Taken from the most recent ended response, overwriting earlier values.
     */
    public long contentLength;
    public long dnsStartTime;
    public long dnsTotalMs;
    /**
     * Zero means no body byte has been read yet.
     */
    public long firstByteTime;
    /**
     * 1 when the last ended response used HTTP/2, otherwise 0.
     */
    public long isHttp2;
    public long requestCount;
    public long requestStartTime;
    public long requestTotalMs;
    public long responseEndTime;
    public long responseStartTime;

    public long callStartTime;
    public long connectStartTime;
    public long lastEventTime;

    public TimingEventListener(int minBufferSize, int maxBufferSize) {
        this.minBufferSize = minBufferSize;
        this.maxBufferSize = maxBufferSize;
    }

    @Override
    public final synchronized void onDnsStart(NetworkCall call, String domain) {
        dnsStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final synchronized void onDnsEnd(NetworkCall call, String domain, List inetAddressList) {
        long now = SystemClock.elapsedRealtime();
        // E.g. a start at 1000 ms and an end at 1040 ms add 40 ms.
        dnsTotalMs += now - dnsStartTime;
    }

    @Override
    public final synchronized void onConnectStart(NetworkCall call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStartTime = SystemClock.elapsedRealtime();
        // Counted at start, so an attempt that never reaches onConnectEnd is counted but adds no
        // time.
        connectCount++;
    }

    @Override
    public final synchronized void onConnectEnd(NetworkCall call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        long now = SystemClock.elapsedRealtime();
        connectTotalMs += now - connectStartTime;
    }

    @Override
    public final synchronized void onRequestStart(NetworkCall call) {
        requestStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final synchronized void onResponseHeadersStart(NetworkCall call, ResponseInfo responseInfo) {
        responseStartTime = SystemClock.elapsedRealtime();
        // Incremented when response headers begin, so it counts responses received rather than
        // requests sent.
        requestCount++;
    }

    @Override
    public final synchronized void onResponseEnd(NetworkCall call, NetworkResponse networkResponse) {
        responseEndTime = SystemClock.elapsedRealtime();
        contentLength = networkResponse.contentLength;
        // Overwritten per response, so it reflects only the latest protocol.
        isHttp2 = networkResponse.protocol == Protocol.HTTP_2 ? 1L : 0L;
    }

    @Override
    public final synchronized void onRequestEnd(NetworkCall call) {
        // Time from the latest request start to this request end.
        long elapsed = SystemClock.elapsedRealtime() - requestStartTime;
        requestTotalMs += elapsed;
    }

    @Override
    public final synchronized void onCallEnd(NetworkCall call) {
        // Success and failure both stamp this, so it marks the last call to finish either way.
        lastEventTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final synchronized void onCallFailed(NetworkCall call, IOException e) {
        lastEventTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final synchronized void onCallStart(NetworkCall networkCall) {
        callStartTime = SystemClock.elapsedRealtime();
    }
}
