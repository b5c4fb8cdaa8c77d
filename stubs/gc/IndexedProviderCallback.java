package gc;

/**
 * Stand-in for a merged class of factories and callbacks; kind 21 is the data-transport backend
 * registry factory (first: context provider, second: creation context factory provider). Kind 15
 * is the callback of a dual surface output linked to an edge (first: the node, second: the edge):
 * it keeps the output, or logs that none came. Kind 28 is the callback of CameraX's initialisation
 * for the camera provider (first: the completer it completes, second: the CameraX instance).
 */
public final class IndexedProviderCallback implements l7.b_2, d0.FutureCallback {
    public final Object first;
    public final Object second;
    public final int kind;

    public Object result;

    public IndexedProviderCallback(int kind, Object first, Object second) {
        this(first, second, kind, false);
    }

    @Override
    public void onSuccess(Object value) {
        switch (kind) {
            case 15:
                result = value;
                return;
            case 28:
                ((futures.ResultCompleter) first).set(null);
                return;
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        switch (kind) {
            case 15:
                android.util.Log.w("DualSurfaceProcessorNode", "Downstream node failed to provide Surface.", error);
                return;
            case 28:
                ((futures.ResultCompleter) first).setException(error);
                return;
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }

    public IndexedProviderCallback(Object first, Object second, int kind, boolean unused) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 21:
                return new k7.MetadataBackendRegistry(((wc.a_2) first).get(), ((wc.a_2) second).get());
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
