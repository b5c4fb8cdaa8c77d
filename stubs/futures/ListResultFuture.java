package futures;

/**
 * Stand-in for the futures library's list future; holds the completer attached to it.
 */
public final class ListResultFuture {
    public Completer resultCompleter;
}
