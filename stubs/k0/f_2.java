package k0;

/**
 * Stand-in for the camera library's GL renderer input formats.
 */
public enum f_2 {
    DEFAULT,
    YUV
}
