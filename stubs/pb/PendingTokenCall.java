package pb;

/**
 * Stand-in for the push-messaging plug-in's pending call: the request whose answer a token
 * completes.
 */
public class PendingTokenCall {
}
