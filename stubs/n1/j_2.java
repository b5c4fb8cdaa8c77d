package n1;

/**
 * Stand-in for the emoji library's metadata loader: loads the emoji metadata and reports it to the
 * callback.
 */
public interface j_2 {
    void c(l8.tc_2 callback);
}
