package q0;

import futures.ResultCompleter;

/**
 * Stand-in for the futures library's resolver: starts the work that completes the completer and
 * returns a debug tag.
 */
public interface Resolver {
    Object attachCompleter(ResultCompleter completer);
}
