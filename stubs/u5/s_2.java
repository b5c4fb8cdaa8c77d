package u5;

/**
 * Stand-in for the image loader's model-loader factory: builds a loader, asking the multi-factory
 * for the loaders it delegates to.
 */
public interface s_2 {
    r_2 A(x multiFactory);
}
