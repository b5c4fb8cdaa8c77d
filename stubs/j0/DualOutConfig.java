package j0;

/**
 * Stand-in for the camera library's dual output config: the primary and secondary parts.
 */
public final class DualOutConfig {
    public OutConfig primaryOutConfig;
    public OutConfig secondaryOutConfig;
}
