package u5;

/**
 * Stand-in for the image loader's model-loader factory: builds a loader, asking the multi-factory
 * for the loaders it delegates to.
 */
public interface ModelLoaderFactory {
    ModelLoader build(MultiModelLoaderFactory multiFactory);
}
