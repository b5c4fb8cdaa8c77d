package i9;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the key library's primitive registry: the primitive constructors the library
 * registered, looked up by key class and primitive class.
 */
public final class PrimitiveRegistry {

    private final PrimitiveConstructor[] constructors;

    public PrimitiveRegistry(PrimitiveConstructor... constructors) {
        this.constructors = constructors.clone();
    }

    public Object getPrimitive(m8.Key key, Class primitiveClass) throws GeneralSecurityException {
        for (PrimitiveConstructor constructor : constructors) {
            if (constructor.keyClass == key.getClass() && constructor.primitiveClass == primitiveClass) {
                return constructor.constructPrimitive(key);
            }
        }
        throw new GeneralSecurityException("No PrimitiveConstructor for " + key.getClass().getName()
                + " and " + primitiveClass.getName());
    }
}
