package a9;

import transport.Node;

/**
 * Stand-in for a merged class; kind 26 is the data-transport runtime factory (scheduler, uploader
 * and work initializer providers). Made with a call factory (a) it is the media library's HTTP
 * data source factory, with the user agent in c and the default request headers (an i9.g0_2) in
 * defaultRequestProperties.
 */
public final class k_2 implements l7.b_2, b2.DataSourceFactory {
    public Object a;
    public Object uploaderProvider;
    public Object c;
    public Object defaultRequestProperties;
    public int kind;

    public k_2(CallFactory callFactory) {
        this.a = callFactory;
        this.defaultRequestProperties = new i9.g0_2();
    }

    @Override
    public b2.DataSource createDataSource() {
        return new CallDataSource((CallFactory) a, (String) c, (i9.RequestProperties) defaultRequestProperties);
    }

    public k_2(Object a, Object uploaderProvider, Object c, int kind, boolean unused) {
        this.a = a;
        this.uploaderProvider = uploaderProvider;
        this.c = c;
        this.kind = kind;
    }

    /** Kept when this completes a pending operation (the secure-storage migration's completion). */
    public Object result;

    public void complete(Object result) {
        this.result = result;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 26:
                return new Node("transport runtime", ((wc.a_2) a).get(), ((wc.a_2) uploaderProvider).get(), ((wc.a_2) c).get());
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
