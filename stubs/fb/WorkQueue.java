package fb;

import java.util.ArrayList;

/**
 * Stand-in for an outside part holding pending queued items; stopMarker, once set, stops their
 * running.
 */
public class WorkQueue {
    public final ArrayList pending = new ArrayList();
    public Object stopMarker;
}
