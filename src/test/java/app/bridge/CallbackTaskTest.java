/*
 * Robolectric tests for callbacks that cross into Dart or into other callbacks. They cover
 * web-view client events reaching per-method message channels, thumbnail requests answered through
 * CallbackTask, and compression progress reaching an event sink and a notification. They also
 * check camera capture callbacks forwarded by a holder. idle() runs the main looper's pending
 * tasks, and assertions made before and after it show which work is posted rather than done
 * inline.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import app.network.MultiHolder;
import capture.CaptureCallbackHolder;
import compressor.CompressionSession;
import compressor.CompressorPlugin;
import messaging.Messenger;
import progress.CompressionProgress;
import testing.Answers;
import webview.InstanceManager;
import webview.WebViewClientApi;
import webview.WebViewClientProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class CallbackTaskTest {
    /**
     * Prefix of each client channel; the method name is appended, as in CLIENT +
     * "onReceivedHttpError".
     */
    private static final String CLIENT = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects replies in arrival order, and errors show up as "error CODE: message" strings, as
     * the assertions below expect.
     */
    private final Answers answers = new Answers();

    private static void idle() {
        // Work posted to the main looper runs only here, which is why each test checks state both
        // before and after calling it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void webViewClientCallbacksReachTheirDartChannelsWithTheirArguments() {
        Messenger messenger = new Messenger();
        InstanceManager instances = new InstanceManager();
        MultiHolder registrar = new MultiHolder(messenger, instances, null, null, null);
        WebViewClientProxy client = new WebViewClientProxy(new WebViewClientApi(registrar));
        WebView view = new WebView(context);
        // Both objects are given identifiers, so they can travel as arguments; the codec decodes
        // them back to the same instances, as the equality check below shows.
        instances.identifiers.put(client, 1L);
        instances.identifiers.put(view, 2L);
        List<Object> sent = new ArrayList<>();
        for (String name : new String[]{"onFormResubmission", "onReceivedSslError", "onReceivedRequestError", "onReceivedHttpError"}) {
            // Each handler records the channel name and then the decoded argument list, and it
            // answers with an empty list so the call completes.
            messenger.setMessageHandler(CLIENT + name, (message, reply) -> {
                sent.add(name);
                sent.add(registrar.getCodec().decodeMessage(message));
                reply.accept(registrar.getCodec().encodeMessage(List.of()));
            });
        }
        Message dontResend = Message.obtain();
        Message resend = Message.obtain();
        client.onFormResubmission(view, dontResend, resend);
        client.onReceivedSslError(view, null, null);
        // onReceivedError is expected on the "onReceivedRequestError" channel, not one named after
        // the method.
        client.onReceivedError(view, null, null);
        client.onReceivedHttpError(view, null, null);
        // Nothing has been sent yet, because the four calls only queue work on the main looper.
        assertTrue(sent.isEmpty());
        idle();
        // Each argument list is [client, view, ...extra], and the nulls passed in arrive as null.
        assertEquals(List.of("onFormResubmission", Arrays.asList(client, view, dontResend, resend),
                "onReceivedSslError", Arrays.asList(client, view, null, null),
                "onReceivedRequestError", Arrays.asList(client, view, null, null),
                "onReceivedHttpError", Arrays.asList(client, view, null, null)), sent);

        ShadowLog.clear();
        // This proxy was never added to instances, so its callback is dropped. sent keeps its 8
        // entries (4 names plus 4 argument lists), and a log line under "WebChromeClientImpl"
        // gives the reason.
        new WebViewClientProxy(new WebViewClientApi(registrar)).onReceivedHttpError(view, null, null);
        idle();
        assertEquals(8, sent.size());
        assertTrue(ShadowLog.getLogsForTag("WebChromeClientImpl").get(0).msg.contains(
                "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager."));
    }

    @Test
    public void thumbnailsAreWrittenPerRequestOrFailWithTheirError() throws Exception {
        File video = File.createTempFile("clip", ".mp4", context.getCacheDir());
        // The shadow retriever has a frame only at 1,500,000 µs, which is positionInMs 1500
        // converted to microseconds.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1_500_000L, Bitmap.createBitmap(16, 9, Bitmap.Config.RGB_565));
        CompressorPlugin plugin = new CompressorPlugin();
        plugin.applicationContext = context;

        // The three tasks are a request that succeeds, a position with no frame and a missing
        // file; after idle, each answer sits at the same index in answers.
        new CallbackTask(video.getPath(), plugin, answers, List.of(Map.of("positionInMs", 1500, "quality", 400))).run();
        new CallbackTask(video.getPath(), plugin, answers, List.of(Map.of("positionInMs", -20))).run();
        new CallbackTask("/no/such/clip.mp4", plugin, answers, List.of()).run();
        idle();
        List<?> paths = (List<?>) answers.get(0);
        assertEquals(1, paths.size());
        File thumbnail = new File((String) paths.get(0));
        // One request gives one path, whose name ends in "_0.jpg" with the request's index and
        // which is written to the cache dir.
        assertTrue(thumbnail.getName().endsWith("_0.jpg") && thumbnail.length() > 0);
        assertEquals(context.getCacheDir(), thumbnail.getParentFile());
        // The message reports 0ms for the requested -20, so the negative position is expected to
        // be clamped to zero.
        assertEquals("error THUMBNAIL_FAILED: Could not extract a frame at 0ms.", answers.get(1));
        assertEquals("error VIDEO_NOT_FOUND: The video file was not found: /no/such/clip.mp4", answers.get(2));
    }

    @Test
    public void progressGoesToTheEventSinkAndTheNotification() {
        CompressorPlugin plugin = new CompressorPlugin();
        plugin.applicationContext = context;
        plugin.eventSink = answers;
        CompressionProgress progress = new CompressionProgress();
        // 42.7f is sent as a double, hence the expected (double) 42.7f, while the notification
        // shows 42, its whole-number part.
        progress.percent = 42.7f;
        progress.bytesProcessed = 1000L;
        progress.etaMs = 2000L;
        progress.elapsedMs = 3000L;
        new CallbackTask(plugin, progress, new CompressionSession(), "job-1").run();
        // No idle precedes this check, so the progress map must reach the sink synchronously.
        assertEquals(List.of(Map.of("percent", (double) 42.7f, "bytesProcessed", 1000L, "etaMs", 2000L, "elapsedMs", 3000L)), answers);
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        assertEquals(42, shadowOf(shadowOf(notifications).getNotification("job-1", 0)).getProgress());

        plugin.eventSink = null;
        // With no sink and a null session, no notification is added: the manager still holds only
        // the one for job-1.
        new CallbackTask(plugin, progress, null, "job-2").run();
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void cameraCaptureCallbacksAreForwardedToTheWrappedCallback() {
        List<String> calls = new ArrayList<>();
        // Runnable::run as executor calls the wrapped callback on the calling thread, so calls is
        // filled before the assertion.
        CaptureCallbackHolder holder = new CaptureCallbackHolder(Runnable::run, new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult total) {
                calls.add("completed");
            }

            @Override
            public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partial) {
                calls.add("progressed");
            }

            @Override
            public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                calls.add("failed");
            }
        });
        holder.onCaptureProgressed(null, null, null);
        holder.onCaptureCompleted(null, null, null);
        holder.onCaptureFailed(null, null, null);
        // The recorded order matches the call order, so each callback is forwarded once and in
        // sequence.
        assertEquals(List.of("progressed", "completed", "failed"), calls);
    }
}
