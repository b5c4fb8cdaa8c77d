package i9;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the key library's primitive registry: the primitive constructors the library
 * registered, looked up by key class and primitive class.
 */
public final class d0_2 {

    private final a0_2[] constructors;

    public d0_2(a0_2... constructors) {
        this.constructors = constructors.clone();
    }

    public Object a(m8.i_2 key, Class primitiveClass) throws GeneralSecurityException {
        for (a0_2 constructor : constructors) {
            if (constructor.keyClass == key.getClass() && constructor.primitiveClass == primitiveClass) {
                return constructor.a(key);
            }
        }
        throw new GeneralSecurityException("No PrimitiveConstructor for " + key.getClass().getName()
                + " and " + primitiveClass.getName());
    }
}
