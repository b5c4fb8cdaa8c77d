package fb;

import java.util.ArrayList;

/**
 * Stand-in for an outside part holding queued items f; l, once set, stops their running.
 */
public class WorkQueue {
    public final ArrayList pending = new ArrayList();
    public Object stopMarker;
}
