package n0;

/**
 * Stand-in for the camera library's camera provider: a is its lock.
 */
public final class ProcessCameraProvider {
    public final Object lock = new Object();
}
