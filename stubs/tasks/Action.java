// Stand-in for a library's deferred action that gives a value.
package tasks;

public interface Action {
    Object call();
}
