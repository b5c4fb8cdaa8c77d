package gmsclient;

/**
 * Stand-in for the Play-services client base: holds the connected service interface.
 */
public class ServiceClient {
    private final Object service;

    public ServiceClient(Object service) {
        this.service = service;
    }

    public final Object getService() {
        return service;
    }
}
