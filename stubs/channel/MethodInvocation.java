// Stand-in for the host's method call: a method name and its arguments.
package channel;

import java.util.Map;
import org.json.JSONObject;

public class MethodInvocation {
    public final String method;
    public final Object arguments;

    public MethodInvocation(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The value under key in a map (or JSON object) of arguments; null when there are no arguments. */
    public Object argument(String key) {
        if (arguments == null) {
            return null;
        }
        return arguments instanceof JSONObject ? ((JSONObject) arguments).opt(key) : ((Map<?, ?>) arguments).get(key);
    }
}
