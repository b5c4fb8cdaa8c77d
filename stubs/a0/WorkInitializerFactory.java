package a0;

import transport.Node;

/**
 * Stand-in for a merged class; kind 25 is the data-transport work initializer factory (executor,
 * event store, work scheduler and guard providers).
 */
public final class WorkInitializerFactory implements l7.b_2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public WorkInitializerFactory(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 25:
                return new Node("work initializer", ((wc.a_2) first).get(), ((wc.a_2) second).get(),
                        ((wc.a_2) third).get(), ((wc.a_2) fourth).get());
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
