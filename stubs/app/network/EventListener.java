/*
 * Covers only some of the HTTP client's steps; for example, this stub has no hook for the TLS
 * handshake.
 */
package app.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import connection.NetworkCall;
import network.NetworkResponse;
import session.ResponseInfo;

/**
 * Stand-in for the HTTP client's event listener: one callback per step of a call, none doing
 * anything unless overridden.
 */
public class EventListener {
    public void onCallStart(NetworkCall call) {
    }

    public void onDnsStart(NetworkCall call, String domain) {
    }

    public void onDnsEnd(NetworkCall call, String domain, List inetAddressList) {
    }

    public void onConnectStart(NetworkCall call, InetSocketAddress address, Proxy proxy) {
    }

    public void onConnectEnd(NetworkCall call, InetSocketAddress address, Proxy proxy) {
    }

    public void onRequestStart(NetworkCall call) {
    }

    public void onRequestEnd(NetworkCall call) {
    }

    public void onResponseHeadersStart(NetworkCall call, ResponseInfo response) {
    }

    public void onResponseEnd(NetworkCall call, NetworkResponse response) {
    }

    public void onCallEnd(NetworkCall call) {
    }

    public void onCallFailed(NetworkCall call, IOException e) {
    }
}
