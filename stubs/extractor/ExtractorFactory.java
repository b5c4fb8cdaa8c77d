package extractor;

/**
 * Stand-in for the media engine's extractor factory: the extractors a media source tries.
 */
public interface ExtractorFactory {

    ContainerExtractor[] createExtractors();
}
