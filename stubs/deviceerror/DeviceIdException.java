package deviceerror;

/**
 * Stand-in for the device-id library's failure type.
 */
public final class DeviceIdException extends RuntimeException {
    public DeviceIdException(Throwable cause) {
        super(cause);
    }

    public DeviceIdException(String message) {
        super(message);
    }
}
