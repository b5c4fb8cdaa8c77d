package i9;

/**
 * Stand-in for a key library type that f9.DeterministicAeadWrapper looks up in a keyset's objects
 * by class; nothing in the project puts one there.
 */
public final class MonitoringAnnotations {
}
