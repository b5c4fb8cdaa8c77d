// Stand-in for the host's standard method codec: calls and envelopes in the standard binary encoding.
package channel;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import messaging.MethodCodec;
import messaging.StandardMessageCodec;
import reply.MethodReply;

public final class StandardMethodFormat implements MethodCodec {
    public static final StandardMethodFormat INSTANCE = new StandardMethodFormat();

    private final Values values = new Values();

    @Override
    public ByteBuffer encodeMethodCall(MethodInvocation call) {
        return values.encode(-1, call.method, call.arguments);
    }

    @Override
    public MethodInvocation decodeMethodCall(ByteBuffer message) {
        // This reads little-endian, where the host codec uses the platform's native byte order.
        message.order(ByteOrder.LITTLE_ENDIAN);
        Object method = values.readValue(message);
        Object arguments = values.readValue(message);
        if (!(method instanceof String) || message.hasRemaining()) {
            throw new IllegalArgumentException("Method call corrupted");
        }
        return new MethodInvocation((String) method, arguments);
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return values.encode(0, result);
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        return values.encode(1, code, message, details);
    }

    /**
     * Unlike the host codec, this stub hands the outcome to the reply instead of returning or
     * throwing, ignores bytes left after the value, and casts code and message without checking
     * them.
     */
    @Override
    public void decodeEnvelope(ByteBuffer envelope, MethodReply reply) {
        envelope.order(ByteOrder.LITTLE_ENDIAN);
        byte flag = envelope.get();
        if (flag == 0) {
            reply.success(values.readValue(envelope));
        } else if (flag == 1) {
            Object code = values.readValue(envelope);
            Object message = values.readValue(envelope);
            reply.error((String) code, (String) message, values.readValue(envelope));
        } else {
            throw new IllegalArgumentException("Envelope corrupted");
        }
    }

    private static final class Values extends StandardMessageCodec {
        // A flag of 0 or more is written as one leading byte (the envelope kind).
        ByteBuffer encode(int flag, Object... items) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (flag >= 0) {
                stream.write(flag);
            }
            for (Object item : items) {
                writeValue(stream, item);
            }
            return ByteBuffer.wrap(stream.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        }
    }
}
