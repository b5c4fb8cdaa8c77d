package m0;

import java.util.HashSet;

/**
 * Stand-in for the camera library's shared-stream camera adapter: a = its child use cases.
 */
public class h {
    public final HashSet a = new HashSet();
}
