package com.google.crypto.tink.shaded.protobuf;

import java.util.function.UnaryOperator;

/**
 * Stand-in for the key library's shaded protobuf message builder: instance is the message being
 * built, copyOnWrite() copies it before a change once it has been handed out by build().
 */
public final class ShadedMessageBuilder {

    public Object instance;
    private final UnaryOperator<Object> copier;
    private boolean built;

    public ShadedMessageBuilder(Object message, UnaryOperator<Object> copier) {
        this.instance = message;
        this.copier = copier;
    }

    public void copyOnWrite() {
        if (built) {
            instance = copier.apply(instance);
            built = false;
        }
    }

    public Object build() {
        built = true;
        return instance;
    }
}
