package s;

/**
 * Stand-in for the camera library's capture session: a() closes the configured surfaces, l() is
 * the future of its opening.
 */
public interface p0_2 {
    void a();

    d0.d_2 l();
}
