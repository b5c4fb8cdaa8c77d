package app.provider;

import a9.CallFactory;
import app.bridge2.PlaybackSourceFactory;
import app.dispatch.CallbackAdapter;

/**
 * Kind 2: the HTTP call factory of a network source's data sources. Each call runs on the
 * source's client at the time of the call, so a client rebuilt on another connection pool is
 * used from then on, and reports to the source's tracker under the request's host and dataType,
 * the data type the data sources load (0 when not split by type).
 */
public final class ConfigProvider implements CallFactory {
    public final Object owner;
    public final int dataType;

    public ConfigProvider(int dataType, int kind, Object owner) {
        this.owner = owner;
        this.dataType = dataType;
    }

    @Override
    public ee.j_2 newCall(s.u0 request) {
        PlaybackSourceFactory source = (PlaybackSourceFactory) owner;
        ae.x builder = source.client.a();
        builder.e = new CallbackAdapter(4, source.lruCache.L(request.b.d, dataType));
        return new ee.j_2(new ae.y_2(builder), request);
    }
}
