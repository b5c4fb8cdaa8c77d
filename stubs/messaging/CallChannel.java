// Stand-in for the host's method channel: method calls on a name, answered through a MethodReply.
package messaging;

import channel.CallHandler;
import channel.MethodInvocation;
import channel.StandardMethodFormat;
import reply.MethodReply;

public class CallChannel {
    public final Messenger messenger;
    public final String name;
    public final MethodCodec codec;

    public CallChannel(Messenger messenger, String name) {
        this(messenger, name, StandardMethodFormat.INSTANCE, null);
    }

    public CallChannel(Messenger messenger, String name, MethodCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** A null handler removes the one set on this name. */
    public void setHandler(CallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> handler.onMethodCall(codec.decodeMethodCall(message),
                new MethodReply() {
                    @Override
                    public void success(Object result) {
                        reply.accept(codec.encodeSuccessEnvelope(result));
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        reply.accept(codec.encodeErrorEnvelope(code, message, details));
                    }

                    @Override
                    public void notImplemented() {
                        reply.accept(null);
                    }
                }));
    }

    /** Sends a call to the handler on this name; an empty reply (no handler) comes back as notImplemented. */
    public void invokeMethod(String method, Object arguments, MethodReply callback) {
        messenger.send(name, codec.encodeMethodCall(new MethodInvocation(method, arguments)), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
            } else {
                codec.decodeEnvelope(reply, callback);
            }
        });
    }
}
