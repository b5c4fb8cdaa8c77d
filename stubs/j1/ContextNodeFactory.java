package j1;

import transport.Node;

/**
 * Stand-in for merged data-transport factories built on the context provider: kind 3 the creation
 * context factory, kind 17 the schema manager.
 */
public final class ContextNodeFactory implements l7.b_2 {
    public final int kind;
    public final Object context;

    public ContextNodeFactory(int kind, Object context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 3:
                return new Node("creation context factory", ((wc.a_2) context).get());
            case 17:
                return new Node("schema manager", ((wc.a_2) context).get());
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
