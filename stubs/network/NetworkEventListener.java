package network;

/**
 * Stand-in for the HTTP client's event listener base under its second name.
 */
public abstract class NetworkEventListener extends app.network.EventListener {
}
