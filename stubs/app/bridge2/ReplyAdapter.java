// Stand-in for the webview plug-in's reply handler of a pigeon message: a list of code, message and
// details is the Dart side's error, no list means the channel was not reached.
package app.bridge2;

import java.util.List;

import app.webview.RemovalReply;

import reply.MethodResult;

public final class ReplyAdapter implements MethodResult {
    public final RemovalReply reply;

    public ReplyAdapter(int kind, RemovalReply reply) {
        this.reply = reply;
    }

    @Override
    public void success(Object result) {
        if (!(result instanceof List)) {
            reply.invoke(new IllegalStateException("channel-error: Unable to establish connection on channel."));
        } else if (((List) result).size() > 1) {
            List error = (List) result;
            reply.invoke(new IllegalStateException(error.get(0) + ": " + error.get(1)));
        } else {
            reply.invoke(null);
        }
    }
}
