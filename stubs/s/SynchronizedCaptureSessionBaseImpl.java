package s;

/**
 * Stand-in for the camera library's synchronized capture session (only named in log lines).
 */
public class SynchronizedCaptureSessionBaseImpl {
}
