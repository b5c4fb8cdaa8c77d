package webview;

import java.util.List;

import functions.ResultCallback;
import reply.MethodResult;
import unnamed.Errors;

/**
 * Stand-in for the webview plug-in's reply handler of one Dart callback channel (index picks the
 * channel): a list of code, message and details is the Dart side's error, any other list a success,
 * and no list means the channel was not reached.
 */
public final class IntArityFunction implements MethodResult {
    private static final String PREFIX = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.";

    public final int index;
    public final ResultCallback callback;

    public IntArityFunction(int index, ResultCallback callback) {
        this.index = index;
        this.callback = callback;
    }

    private String channelName() {
        switch (index) {
            case 0:
                return PREFIX + "onReceivedHttpError";
            case 4:
                return PREFIX + "onReceivedClientCertRequest";
            case 5:
                return PREFIX + "requestLoading";
            case 7:
                return PREFIX + "onReceivedRequestError";
            case 10:
                return PREFIX + "onFormResubmission";
            case 11:
                return PREFIX + "onReceivedSslError";
            default:
                throw new IllegalStateException("index " + index);
        }
    }

    @Override
    public void success(Object reply) {
        if (!(reply instanceof List)) {
            callback.invoke(Errors.report("channel-error",
                    "Unable to establish connection on channel: '" + channelName() + "'.", ""));
        } else if (((List) reply).size() > 1) {
            List error = (List) reply;
            callback.invoke(Errors.report((String) error.get(0), (String) error.get(1), error.get(2)));
        } else {
            callback.invoke(null);
        }
    }
}
