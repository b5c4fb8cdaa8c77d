package standard;

import extractor.ContainerExtractor;

/**
 * Stand-in for the media engine's default container extractor (SwitchDispatcher's other variants).
 */
public final class StandardExtractor implements ContainerExtractor {
}
