package app.provider;

import a9.CallFactory;
import app.bridge2.PlaybackSourceFactory;

/**
 * Kind 2: the HTTP call factory of a network source's data sources. Each call runs on the
 * source's client at the time of the call, so a client rebuilt on another connection pool is
 * used from then on. dataType is the data type the data sources load (0 when not split by type).
 */
public final class ConfigProvider implements CallFactory {
    public final Object owner;

    public ConfigProvider(int dataType, int kind, Object owner) {
        this.owner = owner;
    }

    @Override
    public ee.j_2 newCall(s.u0 request) {
        return new ee.j_2(((PlaybackSourceFactory) owner).client, request);
    }
}
