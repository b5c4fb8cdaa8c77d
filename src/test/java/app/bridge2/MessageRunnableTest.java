/*
 * Drives MessageRunnable with several type codes, each paired with a different target, and checks
 * how running it changes that target's fields. run builds the runnable and runs it on the calling
 * thread, so every effect can be asserted at once. The targets include a camera session's
 * config-and-close and reopen steps, a request batch that must go out once, and a webview instance
 * registry's cleanup of collected references. The others are error reporting from a failed task,
 * an audio-becoming-noisy receiver's registration, a bandwidth meter's reset on a network type
 * change, and a frame processor that handles one waiting frame at a time.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import app.audio.AudioOutputReceiver;
import app.bandwidth.BandwidthEstimator;
import app.bandwidth.NetworkTypeListener;
import app.camera.CameraDeviceSession;
import app.camera.CameraState;
import app.camera.ReopenTask;
import app.camera.RequestBatch;
import app.future.SettableTask;
import app.imaging.FrameProcessor;
import app.imaging.QueuedFrame;
import app.netstate.NetworkTypeObserver;
import app.netstate.NetworkTypeUpdate;
import app.receiver.ReceiverRegistration;
import app.webview.RegistryApi;
import app.webview.TrackedReference;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import messaging.MessageChannel;
import messaging.MessageCodec;
import messaging.Messenger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import player.engine.ComponentListener;
import player.engine.PlayerImpl;
import player.events.AnalyticsCollector;
import webview.InstanceManager;

@RunWith(RobolectricTestRunner.class)
public class MessageRunnableTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void run(int type, Object target) {
        new MessageRunnable(type, target).run();
    }

    @Test
    public void configAndCloseEndsByTheCameraStateAndTheReopenOpensAgain() {
        CameraDeviceSession camera = new CameraDeviceSession();
        camera.configAndCloseRunning = true;
        camera.configAndCloseQueued = true;
        camera.state = CameraState.CLOSING;
        // With both config-and-close flags set and the camera CLOSING, type 8 clears both flags
        // and moves the camera to INITIALIZED.
        run(8, camera);
        assertEquals(CameraState.INITIALIZED, camera.state);
        assertFalse(camera.configAndCloseRunning || camera.configAndCloseQueued);
        camera.state = CameraState.RELEASING;
        camera.releasedSessions.put("session", "closing");
        // While RELEASING, a session still listed in releasedSessions makes the run throw
        // IllegalStateException; once the map is empty the same run completes the release.
        assertThrows(IllegalStateException.class, () -> run(8, camera));
        camera.releasedSessions.clear();
        run(8, camera);
        assertEquals(CameraState.RELEASED, camera.state);

        camera.state = CameraState.REOPENING;
        camera.errorCode = 4;
        // REOPENING with a non-zero error code makes type 8 leave a reopen task on the state
        // callback instead of opening; the last case with error code 0 goes straight to OPENING.
        run(8, camera);
        ReopenTask reopen = camera.stateCallback.reopenTask;
        reopen.cancelled = true;
        // A cancelled reopen task changes nothing when run as type 10.
        run(10, reopen);
        assertEquals(CameraState.REOPENING, camera.state);
        reopen.cancelled = false;
        run(10, reopen);
        assertEquals(CameraState.OPENING, camera.state);
        // Run again with the camera already OPENING, the task throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> run(10, reopen));
        camera.state = CameraState.REOPENING;
        camera.errorCode = 0;
        run(8, camera);
        assertEquals(CameraState.OPENING, camera.state);
    }

    @Test
    public void requestBatchIsSentOnceEvenWhenRunTwice() {
        RequestBatch batch = new RequestBatch();
        batch.pendingRequests.addAll(Arrays.asList("preview", "still"));
        run(11, batch);
        // The second run finds nothing pending, so each request appears once in submitted and in
        // order.
        run(11, batch);
        assertEquals(Arrays.asList("preview", "still"), batch.submitted);
        assertTrue(batch.pendingRequests.isEmpty());
    }

    @Test
    public void webviewRegistryDropsCollectedInstancesAndTellsTheDartSide() {
        Messenger messenger = new Messenger();
        List<Object> removals = new ArrayList<>();
        new MessageChannel(messenger,
                "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                (MessageCodec) RegistryApi.codec.get(), null, 0).setMessageHandler((message, reply) -> {
                    // The handler plays the other end of the removal channel, recording each
                    // message and replying with an empty list.
                    removals.add(message);
                    reply.success(Collections.emptyList());
                });
        InstanceManager registry = new InstanceManager();
        registry.listener = new ReleaseListener(new RegistryApi(messenger));
        TrackedReference reference = new TrackedReference(new Object(), registry.referenceQueue);
        registry.weakReferencesToIds.put(reference, 7L);
        registry.weakInstances.put(7L, reference);
        registry.strongInstances.put(7L, "webview");
        // The reference is registered under id 7 in both weak maps and the strong map, then
        // enqueued by hand so the cleanup pass finds it without waiting for garbage collection.
        reference.enqueue();

        registry.cleanupTask.run();
        // One message went out whose argument list is [7], and the id left all three maps.
        assertEquals(Collections.singletonList(Collections.singletonList(7L)), removals);
        assertTrue(registry.weakReferencesToIds.isEmpty() && registry.weakInstances.isEmpty()
                && registry.strongInstances.isEmpty());
        // After a pass the cleanup task posts itself again on the registry's handler.
        assertTrue(registry.handler.hasCallbacks(registry.cleanupTask));
        // The pending post is removed first, so the check below cannot be satisfied by the earlier
        // one.
        registry.handler.removeCallbacks(registry.cleanupTask);
        registry.stopped = true;
        registry.cleanupTask.run();
        // With stopped set the task still runs but does not post itself again.
        assertFalse(registry.handler.hasCallbacks(registry.cleanupTask));
    }

    @Test
    public void settableTaskReportsItsFailureUnlessCancelled() {
        SettableTask failed = new SettableTask();
        failed.completeExceptionally(new IOException("read failed"));
        SettableTask cancelled = new SettableTask();
        cancelled.cancel(true);
        // Cleared so only entries from the two runs below are checked.
        ShadowLog.clear();
        run(16, cancelled);
        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").isEmpty());
        run(16, failed);
        // The logged throwable wraps the original failure, whose message is found as its cause.
        assertEquals("read failed", ShadowLog.getLogsForTag("ErrorReporter").get(0).throwable.getCause().getMessage());
    }

    @Test
    public void becomingNoisyPausesWhileRegisteredAndTheRegistrationEnds() {
        PlayerImpl player = new PlayerImpl(context, new AnalyticsCollector(), null);
        ReceiverRegistration registration = new ReceiverRegistration();
        AudioOutputReceiver receiver = new AudioOutputReceiver(registration, new ComponentListener(player),
                new Handler(Looper.getMainLooper()));
        registration.context = context;
        registration.receiver = receiver;
        // The registration's fields are set by hand to match the receiver registered on the next
        // line.
        registration.registered = true;
        context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        player.playWhenReady = true;
        context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // The broadcast reaches the receiver only once the main looper is idled, and the player
        // then pauses.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.playWhenReady);

        player.playWhenReady = true;
        // After type 20 on the registration, the same broadcast no longer pauses the player, so
        // type 20 ends the registration.
        run(20, registration);
        context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        registration.registered = false;
        // With registered false, type 21 on the receiver leaves the player playing as well.
        run(21, receiver);
        assertTrue(player.playWhenReady);
    }

    @Test
    public void networkTypeChangeResetsTheBandwidthEstimateOnTheMetersClock() {
        // The telephony country "de" is read by the meter and stored upper-cased as "DE".
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("de");
        // The clock supplier always returns 50000, so every time the meter reads is that value.
        BandwidthEstimator meter = new BandwidthEstimator(context, () -> 50_000L, false);
        meter.streamCount = 1;
        meter.sampleStartTimeMs = 46_000L;
        meter.sampleBytesTransferred = 1000L;
        meter.totalBytesTransferred = 9000L;
        // A sample is in progress: started at 46000 with 1000 bytes so far, 9000 bytes in total
        // and one stored entry.
        meter.samples.entries.add("sample");
        NetworkTypeObserver observer = new NetworkTypeObserver();
        NetworkTypeUpdate update = new NetworkTypeUpdate(new NetworkTypeListener(meter), observer);
        observer.type = 2;
        run(23, update);
        assertEquals("DE", meter.countryCode);
        // The estimate is reset to the meter's initial estimate for the new type 2.
        assertEquals(meter.initialEstimate(2), meter.bitrateEstimate);
        // The interrupted sample is kept as 50000 - 46000 = 4000 ms and its 1000 bytes, a new
        // sample starts at the clock's 50000, and the total drops to 0.
        assertEquals(Arrays.asList(4000L, 1000L, 50_000L, 0L), Arrays.asList(meter.lastSample[0], meter.lastSample[1],
                meter.sampleStartTimeMs, meter.totalBytesTransferred));
        assertTrue(meter.samples.entries.isEmpty());

        // Without resets enabled a later change is ignored.
        observer.type = 5;
        run(23, update);
        assertEquals(2, meter.networkType);
    }

    @Test
    public void frameProcessorRunsAtMostOneWaitingFrame() {
        FrameProcessor processor = new FrameProcessor();
        // Two anonymous subclasses give two distinct frames whose identity can be checked.
        QueuedFrame waiting = new QueuedFrame() { };
        processor.currentFrame = new QueuedFrame() { };
        processor.pendingFrame = waiting;
        // With one frame current and one pending, the run processes only the pending frame and
        // empties its slot.
        run(24, processor);
        assertEquals(Collections.singletonList(waiting), processor.processed);
        assertNull(processor.pendingFrame);
        // With nothing pending, a second run clears currentFrame and processes nothing more.
        run(24, processor);
        assertNull(processor.currentFrame);
        assertEquals(1, processor.processed.size());
    }
}
