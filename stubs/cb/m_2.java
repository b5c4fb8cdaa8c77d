package cb;

/**
 * Stand-in for the secure-storage plug-in's migration callback: success, or the cipher failure.
 */
public interface m_2 {
    void a(Object result);

    void i(Exception error);
}
