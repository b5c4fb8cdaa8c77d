package i0;

import java.util.HashMap;

/**
 * Stand-in for the camera library's map of surface outputs.
 */
public class n_2 extends HashMap<Object, l_2> {
}
