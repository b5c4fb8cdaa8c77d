package remote;

/**
 * Stand-in for the Play-services remote call: runs against a connected client and completes the
 * given completion source.
 */
public interface ClientCall {
    void accept(Object client, Object completion);
}
