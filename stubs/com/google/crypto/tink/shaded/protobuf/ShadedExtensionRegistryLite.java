package com.google.crypto.tink.shaded.protobuf;

import com.google.protobuf.ExtensionRegistryLite;

/**
 * Stand-in for the key library's shaded protobuf extension registry.
 */
public final class ShadedExtensionRegistryLite {

    private static final ShadedExtensionRegistryLite EMPTY = new ShadedExtensionRegistryLite(ExtensionRegistryLite.getEmptyRegistry());

    public final ExtensionRegistryLite registry;

    private ShadedExtensionRegistryLite(ExtensionRegistryLite registry) {
        this.registry = registry;
    }

    /** The empty registry. */
    public static ShadedExtensionRegistryLite getEmptyRegistry() {
        return EMPTY;
    }
}
