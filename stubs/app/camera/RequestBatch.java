// Stand-in for the camera library's batch of capture requests waiting to be submitted together.
package app.camera;

import java.util.ArrayList;
import java.util.List;

public final class RequestBatch {
    public final Object lock = new Object();
    public final ArrayList pendingRequests = new ArrayList();
    /** Every request submitted so far, in order. */
    public final ArrayList submitted = new ArrayList();

    public void submitRequests(List requests) {
        submitted.addAll(requests);
    }
}
