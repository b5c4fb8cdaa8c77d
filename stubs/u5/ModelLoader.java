package u5;

/**
 * Stand-in for the image loader's model loader type.
 */
public interface ModelLoader {
}
