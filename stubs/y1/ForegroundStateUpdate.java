package y1;

/**
 * Stand-in for the media engine's posted state update; kind 1 copies a background state to the
 * foreground.
 */
public final class ForegroundStateUpdate implements Runnable {
    public final l.BackgroundThreadStateHandler holder;
    public final Object value;
    public final int kind;

    public ForegroundStateUpdate(l.BackgroundThreadStateHandler holder, Object value, int kind) {
        this.holder = holder;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            holder.state = value;
        }
    }
}
