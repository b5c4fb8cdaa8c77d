package i9;

import android.content.Context;

import b2.DataSource;
import b2.DataSourceFactory;
import b2.DefaultDataSource;

/**
 * Stand-in for a merged outside class. Made with (context, upstream) it is the media library's
 * default data source factory (files and assets locally, the rest through upstream); made with no
 * arguments it is an HTTP source factory's default request headers (clearAndSet replaces them all).
 * A capture dispatcher also holds one as its target, where only its type is used.
 */
public class g0_2 extends RequestProperties implements DataSourceFactory {
    public final Context context;
    public final DataSourceFactory upstreamFactory;

    public g0_2() {
        this((Context) null, null);
    }

    public g0_2(Context context, DataSourceFactory upstreamFactory) {
        super(0);
        this.context = context;
        this.upstreamFactory = upstreamFactory;
    }

    /** Made with (flags, eventTimes) it is the media engine's events of one listener iteration. */
    public v1.FlagSet flags;
    public Object eventTimes;

    public g0_2(v1.FlagSet flags, Object eventTimes) {
        this((Context) null, null);
        this.flags = flags;
        this.eventTimes = eventTimes;
    }

    @Override
    public DataSource createDataSource() {
        return new DefaultDataSource(context, upstreamFactory);
    }
}
