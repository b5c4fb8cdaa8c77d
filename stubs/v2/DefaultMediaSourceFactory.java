package v2;

import android.content.Context;

import b2.DataSourceFactory;

/**
 * Stand-in for the media engine's default media source factory (progressive media and the
 * adaptive formats), reading through dataSourceFactory; delegateFactoryLoader holds the per-format
 * factories built so far.
 */
public final class DefaultMediaSourceFactory implements MediaSourceFactory {
    public final Context context;
    public final ee.e_2 delegateFactoryLoader = new ee.e_2();
    public DataSourceFactory dataSourceFactory;

    public DefaultMediaSourceFactory(Context context) {
        this.context = context;
    }
}
