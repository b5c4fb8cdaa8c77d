package app.bridge2;

/**
 * An event of one player for the Dart side; o3.EventDispatcher queues and sends it.
 */
public abstract class PlayerEvent {
}
