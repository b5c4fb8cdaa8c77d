// Stand-in for the host's JSON method codec: {"method", "args"} calls, [result] and [code, message, details] envelopes.
package channel;

import java.nio.ByteBuffer;
import messaging.MethodCodec;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import reply.MethodReply;

public final class JsonMethodFormat implements MethodCodec {
    public static final JsonMethodFormat INSTANCE = new JsonMethodFormat();

    @Override
    public ByteBuffer encodeMethodCall(MethodInvocation call) {
        try {
            JSONObject message = new JSONObject();
            message.put("method", call.method);
            message.put("args", JSONObject.wrap(call.arguments));
            return JsonMessageFormat.INSTANCE.encodeMessage(message);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public MethodInvocation decodeMethodCall(ByteBuffer message) {
        Object json = JsonMessageFormat.INSTANCE.decodeMessage(message);
        if (!(json instanceof JSONObject) || !(((JSONObject) json).opt("method") instanceof String)) {
            throw new IllegalArgumentException("Invalid method call: " + json);
        }
        JSONObject map = (JSONObject) json;
        return new MethodInvocation(map.optString("method"), unwrap(map.opt("args")));
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return JsonMessageFormat.INSTANCE.encodeMessage(new JSONArray().put(JSONObject.wrap(result)));
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        return JsonMessageFormat.INSTANCE.encodeMessage(new JSONArray().put(code).put(JSONObject.wrap(message))
                .put(JSONObject.wrap(details)));
    }

    /**
     * Unlike the host codec, which returns the result or throws an exception carrying the error,
     * this stub hands both to the reply, and a message that is not a string fails its cast here
     * instead of making the envelope invalid.
     */
    @Override
    public void decodeEnvelope(ByteBuffer envelope, MethodReply reply) {
        Object json = JsonMessageFormat.INSTANCE.decodeMessage(envelope);
        JSONArray array = json instanceof JSONArray ? (JSONArray) json : null;
        if (array != null && array.length() == 1) {
            reply.success(unwrap(array.opt(0)));
        } else if (array != null && array.length() == 3 && array.opt(0) instanceof String) {
            Object message = unwrap(array.opt(1));
            reply.error((String) array.opt(0), (String) message, unwrap(array.opt(2)));
        } else {
            throw new IllegalArgumentException("Invalid envelope: " + json);
        }
    }

    private static Object unwrap(Object value) {
        return value == JSONObject.NULL ? null : value;
    }
}
