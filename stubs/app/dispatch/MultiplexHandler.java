// Stand-in for the host's platform-view resize callback (index 18): answers the resize call with the new
// buffer size, or an error when the view could not be resized.
package app.dispatch;

import java.util.HashMap;
import platformview.BufferSize;
import reply.MethodReply;

public final class MultiplexHandler {
    public final MethodReply result;

    public MultiplexHandler(int kind, MethodReply result) {
        this.result = result;
    }

    public void run(BufferSize size) {
        if (size == null) {
            result.error("error", "Failed to resize the platform view", null);
            return;
        }
        HashMap<String, Double> reply = new HashMap<>();
        reply.put("width", (double) size.width);
        reply.put("height", (double) size.height);
        result.success(reply);
    }
}
