package i9;

import java.security.GeneralSecurityException;

import keymodel.AbstractKey;

import keys.PrimitiveFunction;

/**
 * Stand-in for the key library's primitive constructor: turns keys of one class into primitives
 * of one class.
 */
public final class a0_2 {

    public final Class keyClass;
    public final Class primitiveClass;
    private final PrimitiveFunction function;

    public a0_2(Class keyClass, Class primitiveClass, PrimitiveFunction function) {
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
        this.function = function;
    }

    public Object a(m8.i_2 key) throws GeneralSecurityException {
        return function.createPrimitive((AbstractKey) key);
    }
}
