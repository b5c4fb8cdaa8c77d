package e7;

/**
 * Stand-in for the device-id library's vendor provider: whether the vendor service is present, and
 * the request for its id.
 */
public interface DeviceIdProvider {
    boolean isSupported();

    void requestId(DeviceIdCallback callback);
}
