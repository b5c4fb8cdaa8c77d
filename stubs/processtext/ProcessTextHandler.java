// Stand-in for the host's process-text plug-in as its channel calls it.
package processtext;

import java.util.HashMap;
import reply.MethodReply;

public interface ProcessTextHandler {
    /** The text actions by id, each with its label. */
    HashMap queryTextActions();

    /** Answers the processed text (or null) through result. */
    void processTextAction(String actionId, String text, boolean readOnly, MethodReply result);
}
