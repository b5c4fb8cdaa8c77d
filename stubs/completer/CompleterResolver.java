package completer;

import futures.Completer;

/**
 * Stand-in for the futures library's resolver: takes the completer and returns a debug label.
 */
public interface CompleterResolver {
    Object attachCompleter(Completer completer);
}
