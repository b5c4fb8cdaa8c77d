/*
 * Runs one of several deferred callbacks as a Runnable, picking the branch from kind and casting
 * owner and the three argument slots to the types that branch expects. Kinds 0 to 2 deliver
 * method-call errors, 3 to 5 forward camera capture events to a held capture callback, 6 to 9
 * relay WebView client events over a message channel, 10 writes video thumbnails and answers a
 * method call, and any other kind, such as 11, publishes compression progress. Callers must pair
 * kind with matching argument types, because a mismatch surfaces as a ClassCastException inside
 * run.
 */
package app.bridge;

import app.network.MultiHolder;

import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.MediaMetadataRetriever;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import capture.CaptureCallbackHolder;

import events.EventSink;
import messaging.Messenger;

import collections.Lists;
import collections.Maps;

import common.Numbers;

import compressor.CompressionSession;
import compressor.CompressorPlugin;

import functions.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import messaging.MessageChannel;

import notification.ProgressNotifier;

import progress.CompressionProgress;

import reply.MethodReply;

import tuples.KeyValue;

import unnamed.Errors;

import webview.InstanceManager;
import webview.IntArityFunction;
import webview.WebViewClientApi;
import webview.WebViewClientProxy;

public final class CallbackTask implements Runnable {
    /**
     * Selects the branch in run; every value outside 0 to 10 reaches the default progress branch.
     */
    public final int kind;
    /**
     * The meaning of owner and arg1 to arg3 depends on kind; for kind 10 they hold the reply,
     * video path, plugin and request list.
     */
    public final Object owner;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * General constructor; kind comes last and the caller must match the argument types to that
     * kind's casts in run.
     */
    public CallbackTask(Object owner, Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((MethodReply) owner).error((String) arg1, (String) arg2, arg3);
                break;
            case 1:
                ((MainThreadReply) owner).sink.error((String) arg1, (String) arg2, arg3);
                break;
            case 2:
                ((MethodReply) owner).error((String) arg1, (String) arg2,
                        ((StringBuilder) arg3).toString());
                break;
            case 3:
                ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackHolder) owner).callback)
                        .onCaptureCompleted((CameraCaptureSession) arg1,
                                (CaptureRequest) arg2,
                                (TotalCaptureResult) arg3);
                break;
            case 4:
                ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackHolder) owner).callback)
                        .onCaptureProgressed((CameraCaptureSession) arg1,
                                (CaptureRequest) arg2,
                                (CaptureResult) arg3);
                break;
            case 5:
                ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackHolder) owner).callback)
                        .onCaptureFailed((CameraCaptureSession) arg1,
                                (CaptureRequest) arg2,
                                (CaptureFailure) arg3);
                break;
            case 6: {
                WebViewClientProxy client = (WebViewClientProxy) owner;
                WebView view = (WebView) arg1;
                Message dontResend = (Message) arg2;
                Message resend = (Message) arg3;
                WebViewClientApi api = client.api;
                // The callback either receives the missing-instance error directly or is wrapped
                // in the IntArityFunction that handles the channel reply, so both outcomes end in
                // it.
                ResultCallback callback = new ResultCallback(3);
                MultiHolder holder = api.holder;
                // The client must still be registered in the instance manager. Otherwise the
                // callback gets an error and nothing is sent. Kinds 7 to 9 follow the same rule.
                if (!((InstanceManager) holder.second).containsInstance(client)) {
                    callback.invoke(Errors.report("missing-instance-error",
                            "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.",
                            ""));
                } else {
                    // Each send opens a channel under the event's own name with the holder's
                    // codec, and the argument list puts the client first, followed by the event's
                    // three arguments in callback order.
                    new MessageChannel((Messenger) holder.first,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission",
                            holder.getCodec(), null, 14)
                            .send(Lists.of(client, view, dontResend, resend), new IntArityFunction(10, callback));
                }
                break;
            }
            case 7: {
                WebViewClientProxy client = (WebViewClientProxy) owner;
                WebView view = (WebView) arg1;
                SslErrorHandler handler = (SslErrorHandler) arg2;
                // Same shape as kind 6, but the payload is the view, the SSL error handler and the
                // SSL error.
                SslError sslError = (SslError) arg3;
                WebViewClientApi api = client.api;
                ResultCallback callback = new ResultCallback(3);
                MultiHolder holder = api.holder;
                if (!((InstanceManager) holder.second).containsInstance(client)) {
                    callback.invoke(Errors.report("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.",
                            ""));
                } else {
                    new MessageChannel((Messenger) holder.first,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError",
                            holder.getCodec(), null, 14)
                            .send(Lists.of(client, view, handler, sslError), new IntArityFunction(11, callback));
                }
                break;
            }
            case 8: {
                WebViewClientProxy client = (WebViewClientProxy) owner;
                WebView view = (WebView) arg1;
                WebResourceRequest request = (WebResourceRequest) arg2;
                WebResourceError resourceError = (WebResourceError) arg3;
                WebViewClientApi api = client.api;
                ResultCallback callback = new ResultCallback(3);
                MultiHolder holder = api.holder;
                if (!((InstanceManager) holder.second).containsInstance(client)) {
                    callback.invoke(Errors.report("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.",
                            ""));
                } else {
                    new MessageChannel((Messenger) holder.first,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                            holder.getCodec(), null, 14)
                            .send(Lists.of(client, view, request, resourceError), new IntArityFunction(7, callback));
                }
                break;
            }
            case 9: {
                WebViewClientProxy client = (WebViewClientProxy) owner;
                WebView view = (WebView) arg1;
                WebResourceRequest request = (WebResourceRequest) arg2;
                WebResourceResponse response = (WebResourceResponse) arg3;
                WebViewClientApi api = client.api;
                ResultCallback callback = new ResultCallback(3);
                MultiHolder holder = api.holder;
                if (!((InstanceManager) holder.second).containsInstance(client)) {
                    callback.invoke(Errors.report("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.",
                            ""));
                } else {
                    new MessageChannel((Messenger) holder.first,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError",
                            holder.getCodec(), null, 14)
                            .send(Lists.of(client, view, request, response), new IntArityFunction(0, callback));
                }
                break;
            }
            case 10:
                // Writes one JPEG thumbnail per requested position into the cache directory.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    File videoFile = new File((String) arg1);
                    // A missing file answers VIDEO_NOT_FOUND and the break leaves the switch; the
                    // finally block still releases the retriever.
                    if (!videoFile.exists()) {
                        CompressorPlugin.sendError((MethodReply) owner, "VIDEO_NOT_FOUND", "The video file was not found: " + arg1);
                        break;
                    }

                    retriever.setDataSource(videoFile.getAbsolutePath());
                    // Presized to the number of requests, since each request adds exactly one
                    // path, in request order.
                    java.util.List<String> results = new ArrayList<>(
                            ((java.util.List<java.util.Map<String, Object>>) arg3).size());

                    int index = 0;
                    for (Map<String, Object> entry :
                            (java.util.List<java.util.Map<String, Object>>) arg3) {
                        Object rawPosition = entry.get("positionInMs");
                        // A missing or non-numeric position means 0, and negatives are raised to
                        // 0, so -500 becomes 0.
                        int positionMillis = rawPosition instanceof Number
                                ? Math.max(0, ((Number) rawPosition).intValue())
                                : 0;

                        Object rawQuality = entry.get("quality");
                        // Quality defaults to 50 when absent or not a number, then goes through
                        // Numbers.atMost with 100 before reaching the JPEG encoder.
                        int quality = Numbers.atMost(rawQuality instanceof Number
                                ? ((Number) rawQuality).intValue() : 50, 100);

                        // getFrameAtTime takes microseconds; the long cast before multiplying
                        // keeps large positions from overflowing int, e.g. 3,000,000 ms times 1000
                        // is 3,000,000,000, above Integer.MAX_VALUE. OPTION_CLOSEST_SYNC returns a
                        // nearby sync frame, not necessarily the exact position.
                        Bitmap frame = retriever.getFrameAtTime(
                                (long) positionMillis * 1000L,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                        );
                        // One missing frame fails the whole call with THUMBNAIL_FAILED and no path
                        // list; the return still runs the finally block.
                        if (frame == null) {
                            CompressorPlugin.sendError((MethodReply) owner, "THUMBNAIL_FAILED",
                                    "Could not extract a frame at " + positionMillis + "ms.");
                            return;
                        }

                        File output = new File(((CompressorPlugin) arg2).applicationContext.getCacheDir(),
                                "thumb_" + System.currentTimeMillis() + "_" + index++ + ".jpg");
                        // try-with-resources closes the stream before the bitmap is recycled on
                        // the following line.
                        try (FileOutputStream stream = new FileOutputStream(output)) {
                            frame.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                        }
                        frame.recycle();
                        results.add(output.getAbsolutePath());
                    }

                    // Success is sent only after every request has produced a file.
                    CompressorPlugin.sendSuccess((MethodReply) owner, results);
                } catch (Exception error) {
                    // Any exception, including one from setDataSource or from writing a file,
                    // becomes THUMBNAIL_FAILED, with fixed fallback text when the exception has no
                    // message.
                    String message = error.getMessage();
                    CompressorPlugin.sendError((MethodReply) owner, "THUMBNAIL_FAILED",
                            message == null ? "Failed to generate thumbnails." : message);
                } finally {
                    try {
                        // Release failures are swallowed so they do not escape run after the reply
                        // has been sent.
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                break;
            default:
                // Default branch, reached by kind 11 from the progress constructor and by any
                // other unmatched kind: arg1 is the id, arg2 the progress snapshot, arg3 the
                // session.
                CompressorPlugin plugin = (CompressorPlugin) owner;
                CompressionProgress progress = (CompressionProgress) arg2;
                float percent = progress.percent;
                CompressionSession session = (CompressionSession) arg3;
                String id = (String) arg1;

                EventSink sink = plugin.eventSink;
                // Progress is streamed only while an event sink is set, with percent widened to
                // double in the map.
                if (sink != null) {
                    sink.send(Maps.of(new KeyValue[]{
                            new KeyValue("percent", (double) percent),
                            new KeyValue("bytesProcessed", progress.bytesProcessed),
                            new KeyValue("etaMs", progress.etaMs),
                            new KeyValue("elapsedMs", progress.elapsedMs)
                    }));
                }

                if (session != null) {
                    // The notification for this id is updated only when a session is present, with
                    // percent truncated, so 42.7 shows as 42.
                    ProgressNotifier.update((int) percent, plugin.applicationContext, id);
                }
                break;
        }
    }

    /**
     * Kind 10 constructor: each map in requests is read for positionInMs and quality, and result
     * receives the path list or an error.
     */
    public CallbackTask(String path, CompressorPlugin plugin, MethodReply result, List requests) {
        kind = 10;
        arg1 = path;
        arg2 = plugin;
        owner = result;
        arg3 = requests;
    }

    /**
     * Kind 11 constructor for progress updates; session may be null, which skips the notification.
     */
    public CallbackTask(CompressorPlugin plugin, CompressionProgress progress, CompressionSession session, String id) {
        kind = 11;
        owner = plugin;
        arg2 = progress;
        arg3 = session;
        arg1 = id;
    }
}
