package com.google.crypto.tink.shaded.protobuf;

import com.google.protobuf.ExtensionRegistryLite;

/**
 * Stand-in for the key library's shaded protobuf extension registry.
 */
public final class o_2 {

    private static final o_2 EMPTY = new o_2(ExtensionRegistryLite.getEmptyRegistry());

    public final ExtensionRegistryLite registry;

    private o_2(ExtensionRegistryLite registry) {
        this.registry = registry;
    }

    /** The empty registry. */
    public static o_2 a() {
        return EMPTY;
    }
}
