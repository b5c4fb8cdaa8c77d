package i0;

import java.util.HashMap;

/**
 * Stand-in for the camera library's map of surface outputs.
 */
public class SurfaceEdgeMap extends HashMap<Object, SurfaceEdge> {
}
