package app.support;

/**
 * A priority of the given kind; nothing reads it.
 */
public final class PriorityHolder {
    public PriorityHolder(int kind) {
    }
}
