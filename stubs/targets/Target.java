// Stand-in for a library's target whose state changes are debounced.
package targets;

public interface Target {
}
