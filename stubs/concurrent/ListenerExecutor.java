package concurrent;

import java.util.concurrent.Executor;

/**
 * Stand-in for the media engine's executor on which video sink listeners are called.
 */
public interface ListenerExecutor extends Executor {
}
