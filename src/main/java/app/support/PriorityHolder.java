package app.support;

/**
 * A priority value of the given kind.
 */
public final class PriorityHolder {
    public final int kind;

    public PriorityHolder(int kind) {
        this.kind = kind;
    }
}
