package i9;

import java.security.GeneralSecurityException;

import keymodel.AbstractKey;

import keys.PrimitiveFunction;

/**
 * Stand-in for the key library's primitive constructor: turns keys of one class into primitives
 * of one class.
 */
public final class PrimitiveConstructor {

    public final Class keyClass;
    public final Class primitiveClass;
    private final PrimitiveFunction function;

    public PrimitiveConstructor(Class keyClass, Class primitiveClass, PrimitiveFunction function) {
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
        this.function = function;
    }

    public Object constructPrimitive(m8.Key key) throws GeneralSecurityException {
        return function.createPrimitive((AbstractKey) key);
    }
}
