package e0;

/**
 * Stand-in for the camera library's failure to bind use cases.
 */
public class CameraException extends Exception {
    public CameraException(String message) {
        super(message);
    }
}
