package v1;

/**
 * Stand-in for the media engine's DRM configuration builder; a media item built here has none, so
 * nothing is set on it.
 */
public final class DrmConfigurationBuilder {
}
