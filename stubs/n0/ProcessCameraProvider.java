package n0;

/**
 * Stand-in for the camera library's camera provider, with its lock.
 */
public final class ProcessCameraProvider {
    public final Object lock = new Object();
}
