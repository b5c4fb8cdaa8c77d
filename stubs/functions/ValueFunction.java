package functions;

/**
 * Stand-in for a library's one-value function type that player.events.SwitchDispatcher implements.
 */
public interface ValueFunction {

    Object apply(Object input);
}
