package extractor;

/**
 * Stand-in for the media engine's container extractor type.
 */
public interface ContainerExtractor {
}
