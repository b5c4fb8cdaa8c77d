package fb;

import java.util.ArrayList;

/**
 * Stand-in for an outside part holding queued items f; l, once set, stops their running.
 */
public class e_2 {
    public final ArrayList f = new ArrayList();
    public Object l;
}
