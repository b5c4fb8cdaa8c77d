package app.dispatch;

/**
 * Stand-in for an outside callback that a deferred task runs; c() is its only called member.
 */
public interface m_2 {
    void c();
}
