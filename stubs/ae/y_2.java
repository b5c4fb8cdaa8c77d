package ae;

import java.util.List;

import app.dispatch.MessageDispatcher;
import app.network.ListenerFactory;

/**
 * Stand-in for the HTTP client: the settings its calls run with.
 */
public final class y_2 {
    public final MessageDispatcher dispatcher;
    public final i_2 connectionPool;
    public final List<v_2> interceptors;
    public final ListenerFactory eventListenerFactory;
    public final boolean retryOnConnectionFailure;
    public final boolean followRedirects;
    public final boolean followSslRedirects;
    public final int callTimeoutMs;
    public final int connectTimeoutMs;
    public final int readTimeoutMs;

    public y_2(x builder) {
        dispatcher = builder.a;
        connectionPool = builder.b;
        // A null interceptor fails here with NullPointerException from List.copyOf; the HTTP
        // client itself throws IllegalStateException.
        interceptors = List.copyOf(builder.d);
        eventListenerFactory = builder.e;
        retryOnConnectionFailure = builder.f;
        followRedirects = builder.h_2;
        followSslRedirects = builder.i;
        callTimeoutMs = builder.v;
        connectTimeoutMs = builder.w;
        readTimeoutMs = builder.x;
    }

    /** A builder holding this client's settings. */
    public x a() {
        x builder = new x();
        builder.a = dispatcher;
        builder.b = connectionPool;
        builder.d.addAll(interceptors);
        builder.e = eventListenerFactory;
        builder.f = retryOnConnectionFailure;
        builder.h_2 = followRedirects;
        builder.i = followSslRedirects;
        builder.v = callTimeoutMs;
        builder.w = connectTimeoutMs;
        builder.x = readTimeoutMs;
        return builder;
    }
}
