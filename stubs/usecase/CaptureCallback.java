package usecase;

/**
 * Stand-in for the camera library's child use case of a shared stream; reset() restarts it.
 */
public class CaptureCallback {
    public int resets;

    public void reset() {
        resets++;
    }
}
