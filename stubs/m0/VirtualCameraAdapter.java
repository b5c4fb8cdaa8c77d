package m0;

import java.util.HashSet;

/**
 * Stand-in for the camera library's shared-stream camera adapter, holding its child use cases.
 */
public class VirtualCameraAdapter {
    public final HashSet children = new HashSet();
}
