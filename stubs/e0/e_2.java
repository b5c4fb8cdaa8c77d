package e0;

/**
 * Stand-in for the camera library's failure to bind use cases.
 */
public class e_2 extends Exception {
    public e_2(String message) {
        super(message);
    }
}
