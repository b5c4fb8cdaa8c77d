package com.google.crypto.tink.shaded.protobuf;

import java.util.function.UnaryOperator;

/**
 * Stand-in for the key library's shaded protobuf message builder: b is the message being built,
 * e() copies it before a change once it has been handed out by b().
 */
public final class w_2 {

    public Object b;
    private final UnaryOperator<Object> copier;
    private boolean built;

    public w_2(Object message, UnaryOperator<Object> copier) {
        this.b = message;
        this.copier = copier;
    }

    public void e() {
        if (built) {
            b = copier.apply(b);
            built = false;
        }
    }

    public Object b() {
        built = true;
        return b;
    }
}
