package z;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the camera library's metadata image reader: b0 = capture results by timestamp,
 * e = closed, a = lock; j() matches results to images (counted, no images here).
 */
public class y0 {
    public final Object a = new Object();
    public boolean e;
    public final Map b0 = new HashMap();
    public int matchRuns;

    public void j() {
        matchRuns++;
    }
}
