package e7;

/**
 * Stand-in for the device-id library's result callback: the id, or the failure.
 */
public interface DeviceIdCallback {
    void onIdReceived(String id);

    void onIdError(Exception error);
}
