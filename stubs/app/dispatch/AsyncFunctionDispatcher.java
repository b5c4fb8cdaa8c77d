package app.dispatch;

/**
 * Stand-in for a merged async function of the camera library; kind 25 hands its input to the
 * wrapped function (a j1.IndexedFunction) and follows the future it gives.
 */
public final class AsyncFunctionDispatcher implements d0.AsyncFunction {
    public final int kind;
    public final Object target;

    public AsyncFunctionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 25:
                return ((j1.IndexedFunction) target).invoke(input);
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
