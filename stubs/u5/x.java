package u5;

import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for the image loader's multi-model-loader factory: builds the loader registered for a
 * model class and data class.
 */
public final class x {
    private final Map<java.util.List<Class>, s_2> factories;

    /** The keys are (model class, data class) pairs. */
    public x(Map<java.util.List<Class>, s_2> factories) {
        this.factories = factories;
    }

    public r_2 b(Class modelClass, Class dataClass) {
        s_2 factory = factories.get(Arrays.asList(modelClass, dataClass));
        if (factory == null) {
            throw new IllegalStateException("No loader for " + modelClass + " to " + dataClass);
        }
        return factory.A(this);
    }
}
