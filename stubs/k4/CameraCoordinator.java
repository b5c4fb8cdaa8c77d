package k4;

/**
 * Stand-in for the camera library's camera coordinator: its operating mode (2 = concurrent).
 */
public class CameraCoordinator {
    public int cameraOperatingMode;
}
