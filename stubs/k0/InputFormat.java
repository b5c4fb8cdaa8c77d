package k0;

/**
 * Stand-in for the camera library's GL renderer input formats.
 */
public enum InputFormat {
    DEFAULT,
    YUV
}
