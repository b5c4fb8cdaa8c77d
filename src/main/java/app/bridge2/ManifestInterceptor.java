/*
 * Intercepts an HTTP call chain in one of two modes chosen by the constructor. The no-argument
 * form (kind 0) proceeds with the request and rejects any response whose status is not 200. The
 * other form (kind 1) looks up a TimingEventListener in the map held in the request's X field.
 * When both that listener and a response body exist, it rebuilds the response with its body read
 * through a ByteCountingSource given that listener.
 */
package app.bridge2;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Map;

public final class ManifestInterceptor implements ae.v_2 {
    // 0: require HTTP 200 for the manifest; otherwise wrap the body for the listener tagged on the request
    public final int kind;

    public ManifestInterceptor() {
        kind = 0;
    }

    public ManifestInterceptor(final k4.w_2 ignored) {
        kind = 1;
    }

    @Override
    public ae.e0_2 a(final fe.f_2 chain) throws IOException {
        switch (kind) {
            case 0: {
                final var response = chain.b(chain.e);
                if (response.d != 200) {
                    // Closes the rejected response before throwing, because the caller never
                    // receives it to close.
                    response.close();
                    throw new ProtocolException("Trial manifest requires HTTP 200");
                } else {
                    return response;
                }
            }
            default: {
                final s.u0 request = chain.e;
                ae.e0_2 response = chain.b(request);
                // If nothing is stored under the TimingEventListener class key, the response
                // passes through unchanged.
                final TimingEventListener listener = TimingEventListener.class.cast(((Map) request.X).get(TimingEventListener.class));
                final ae.g0_2 body = response.Y;
                if (listener != null && body != null) {
                    final ByteCountingSource source = new ByteCountingSource(body.g(), listener);
                    final ne.p bufferedSource = new ne.p(source);
                    final ae.d0_2 builder = response.c();
                    // Only the body is replaced; the rest of the response comes from the original
                    // through its builder.
                    builder.g = new ResponseBodyWrapper((network.ResponseBodyBase) body, bufferedSource);
                    response = builder.a();
                }
                return response;
            }
        }
    }
}
