package e7;

/**
 * Stand-in for the device-id library's result callback: the id, or the failure.
 */
public interface c_2 {
    void c(String id);

    void p(Exception error);
}
