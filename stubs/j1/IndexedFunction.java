package j1;

/**
 * Stand-in for a merged function; kind 2 gives the future of a CameraX instance's initialisation.
 */
public final class IndexedFunction {
    public final int kind;
    public final Object target;

    public IndexedFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public Object invoke(Object input) {
        switch (kind) {
            case 2:
                return ((z.CameraX) target).initInternalFuture;
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
