// Stand-in for the host's method codec interface: method calls and reply envelopes as bytes.
package messaging;

import channel.MethodInvocation;
import java.nio.ByteBuffer;
import reply.MethodReply;

public interface MethodCodec {
    ByteBuffer encodeMethodCall(MethodInvocation call);

    MethodInvocation decodeMethodCall(ByteBuffer message);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeErrorEnvelope(String code, String message, Object details);

    /** Decodes a reply envelope and hands it to reply as a success or an error. */
    void decodeEnvelope(ByteBuffer envelope, MethodReply reply);
}
