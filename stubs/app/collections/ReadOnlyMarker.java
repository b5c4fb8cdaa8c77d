// Stand-in for the Kotlin runtime's marker of a read-only collection.
package app.collections;

public interface ReadOnlyMarker {
}
