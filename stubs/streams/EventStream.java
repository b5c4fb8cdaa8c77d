// Stand-in for the host's event channel: listening calls the stream handler; its sink's events reach the listener.
package streams;

import channel.MethodInvocation;
import channel.StandardMethodFormat;
import events.EventSink;
import events.EventStreamHandler;
import messaging.Messenger;
import messaging.MethodCodec;
import reply.MethodReply;

public class EventStream {
    public final Messenger messenger;
    public final String name;
    public final MethodCodec codec = StandardMethodFormat.INSTANCE;

    public EventStream(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** A null handler removes the one set on this name. */
    public void setHandler(EventStreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            String method = codec.decodeMethodCall(message).method;
            if ("listen".equals(method)) {
                handler.onListen(new EventSink() {
                    @Override
                    public void send(Object event) {
                        messenger.deliver(name, codec.encodeSuccessEnvelope(event));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        messenger.deliver(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                    }
                });
            } else if ("cancel".equals(method)) {
                handler.onCancel();
            } else {
                reply.accept(null);
                return;
            }
            reply.accept(codec.encodeSuccessEnvelope(null));
        });
    }

    /** The listening side: events sent on this name go to listener until cancel. */
    public void listen(EventSink listener) {
        messenger.setListener(name, event -> codec.decodeEnvelope(event, new MethodReply() {
            @Override
            public void success(Object result) {
                listener.send(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                listener.error(errorCode, errorMessage, errorDetails);
            }

            @Override
            public void notImplemented() {
            }
        }));
        messenger.send(name, codec.encodeMethodCall(new MethodInvocation("listen", null)), null);
    }

    public void cancel() {
        messenger.setListener(name, null);
        messenger.send(name, codec.encodeMethodCall(new MethodInvocation("cancel", null)), null);
    }
}
