package alternate;

import extractor.ContainerExtractor;

/**
 * Stand-in for one of the media engine's container extractors (SwitchDispatcher variant 20).
 */
public final class AlternateExtractor implements ContainerExtractor {
}
