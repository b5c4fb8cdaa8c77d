package app.concurrent;

/**
 * The pool a player's data sources are made against; one per network source, handed to the player
 * with it. kind is the value its creator passes.
 */
public final class ExecutorPool {
    public final int kind;

    public ExecutorPool(int kind) {
        this.kind = kind;
    }
}
