package app.concurrent;

/**
 * The pool a player's data sources are made against; one per network source, handed to the player
 * with it.
 */
public final class ExecutorPool {
    public ExecutorPool(int kind) {
    }
}
