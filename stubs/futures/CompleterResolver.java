package futures;

/**
 * Stand-in for the futures library's resolver: given the completer, starts the work that completes
 * it and returns a debug tag.
 */
public interface CompleterResolver {
    Object waitForSessionUpdateId(ResultCompleter completer);
}
