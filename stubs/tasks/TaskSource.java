package tasks;

/**
 * Stand-in for the Play-services task completion source; handed to a callback binder.
 */
public final class TaskSource {
}
