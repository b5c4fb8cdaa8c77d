package config;

/**
 * Stand-in for a library configuration source marker.
 */
public interface ConfigSource {
}
