package u5;

import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for the image loader's multi-model-loader factory: builds the loader registered for a
 * model class and data class.
 */
public final class MultiModelLoaderFactory {
    private final Map<java.util.List<Class>, ModelLoaderFactory> factories;

    /** The keys are (model class, data class) pairs. */
    public MultiModelLoaderFactory(Map<java.util.List<Class>, ModelLoaderFactory> factories) {
        this.factories = factories;
    }

    public ModelLoader build(Class modelClass, Class dataClass) {
        ModelLoaderFactory factory = factories.get(Arrays.asList(modelClass, dataClass));
        if (factory == null) {
            throw new IllegalStateException("No loader for " + modelClass + " to " + dataClass);
        }
        return factory.build(this);
    }
}
