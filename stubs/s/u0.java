package s;

import java.util.Map;

import app.network.c0_2;
import app.network.s_2;
import app.network.u_2;

/**
 * Stand-in for the HTTP client's request: URL, method, headers, optional body and tags (tag
 * type to value).
 */
public class u0 implements l7.b_2 {
    public u_2 b;
    public String c;
    public s_2 d;
    public c0_2 e;
    public Map X;

    public u0(u_2 url, String method, s_2 headers, c0_2 body, Map tags) {
        this.b = url;
        this.c = method;
        this.d = headers;
        this.e = body;
        this.X = tags;
    }

    // Kind 11: the data-transport uploader factory over the context, backend registry, event store,
    // work scheduler, executor and guard providers.
    private Object[] providers;
    private int kind;

    public u0(Object context, Object registry, Object store, Object workScheduler, Object executor, Object guard, int kind) {
        this.providers = new Object[]{context, registry, store, workScheduler, executor, guard};
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (kind != 11) {
            throw new IllegalStateException("kind " + kind);
        }
        Object[] values = new Object[providers.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((wc.a_2) providers[i]).get();
        }
        return new transport.Node("uploader", values);
    }
}
