package l8;

/**
 * Stand-in for the emoji library's metadata-loader callback: b gets the loaded metadata, a the
 * failure.
 */
public interface tc_2 {
    void b(Object metadata);

    void a(Throwable error);
}
