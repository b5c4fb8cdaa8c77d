// Stand-in for a library's monitor of pending requests.
package app.dispatch;

import java.util.ArrayList;

public final class RequestMonitor {
    public final ArrayList listeners = new ArrayList();
}
