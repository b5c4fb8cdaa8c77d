/*
 * Returns a new, empty HashSet on every apply call and ignores the string argument; both kind
 * branches build the set the same way.
 */
package app.bridge2;

import java.util.HashSet;
import java.util.function.Function;

public final class HashSetFactory implements Function<String, HashSet<String>> {
    public final int kind;

    public HashSetFactory(final int kind) {
        this.kind = kind;
    }

    @Override
    public HashSet<String> apply(final String ignored) {
        switch (kind) {
            case 0:
                return new HashSet<>();
            default:
                return new HashSet<>();
        }
    }
}
