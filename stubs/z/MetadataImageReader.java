package z;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the camera library's metadata image reader: pendingImageInfos holds capture results
 * by timestamp; matchImages() matches results to images (counted, no images here).
 */
public class MetadataImageReader {
    public final Object lock = new Object();
    public boolean closed;
    public final Map pendingImageInfos = new HashMap();
    public int matchRuns;

    public void matchImages() {
        matchRuns++;
    }
}
