// Stand-in for the host's basic message channel: messages on a name through a MessageCodec.
package messaging;

import handler.MethodCallHandler;
import reply.MethodResult;

public class MessageChannel {
    public final Messenger messenger;
    public final String name;
    public final MessageCodec codec;

    public MessageChannel(Messenger messenger, String name, MessageCodec codec, Object taskQueue, int flags) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, MethodResult callback) {
        messenger.send(name, codec.encodeMessage(message),
                callback == null ? null : reply -> callback.success(codec.decodeMessage(reply)));
    }

    /** A null handler removes the one set on this name. */
    public void setMessageHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
                handler.onMethodCall(codec.decodeMessage(message), result -> reply.accept(codec.encodeMessage(result))));
    }
}
