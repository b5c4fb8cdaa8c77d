package concurrent;

/**
 * Stand-in for the futures library's settable future.
 */
public final class SettableResult extends BaseFuture {
}
