/*
 * Runs one of many small deferred actions on whatever thread executes it, chosen by an integer
 * type code, with target cast to the object that action works on. Type codes 0 to 24 each have
 * their own case, and any other value treats target as a ProcessorAction and executes it. Several
 * cases lock the target's own monitor or lock field before changing its state, so their changes
 * are made while holding that lock. Other cases only read a flag and then call into the target.
 * Each case returns right after its action, so no two actions ever run in one call.
 */
package app.bridge2;

import android.content.Context;
import android.hardware.camera2.CameraDevice;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Objects;

import app.action.PendingAction;
import app.audio.AudioOutputReceiver;
import app.bandwidth.BandwidthEstimator;
import app.bandwidth.NetworkTypeListener;
import app.bandwidth.SampleWindow;
import app.bridge.TargetActions;
import app.call.ActiveCall;
import app.call.QueuedCall;
import app.camera.CameraDeviceSession;
import app.camera.CameraState;
import app.camera.CaptureSessionHandle;
import app.camera.ReopenTask;
import app.camera.RequestBatch;
import app.camera.core.CaptureTracker;
import app.checks.TypeChecks;
import app.collections.ReadOnlyMarker;
import app.compat.ValueHolder;
import app.dispatch.MessageDispatcher;
import app.errors.ErrorReporter;
import app.future.SettableTask;
import app.imaging.FrameProcessor;
import app.imaging.ProcessorAction;
import app.imaging.QueuedFrame;
import app.netstate.NetworkTypeUpdate;
import app.netstate.PlatformInfo;
import app.receiver.ReceiverRegistration;
import app.schedule.RefreshScheduler;
import app.task.TaskQueue;
import app.toast.ToastHolder;
import app.ui.UiElement;
import app.util.AsciiText;
import app.util.Checks;
import app.webview.RegistryApi;
import app.webview.RemovalReply;
import app.webview.TrackedReference;

import c2.CacheException;
import c2.SimpleCache;

import collections.Lists;

import futures.Completer;

import messaging.MessageChannel;
import messaging.MessageCodec;

import webview.InstanceManager;

/**
 * Runnable that performs one of several small deferred actions, selected by {@link #type}.
 */
public final class MessageRunnable implements Runnable {
    public final Object target;
    public final int type;

    /**
     * The type code selects the case in run, and target must be an instance of the class that case
     * casts it to, or run fails with ClassCastException.
     */
    public MessageRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Only the prefix is kept, and type is fixed to the prefix-eviction case. The cache it evicts
     * from is read from the static VideoCacheManager.cache when run executes, not when the task is
     * built.
     */
    public MessageRunnable(VideoCacheManager owner, String prefix) {
        this.type = 2;
        this.target = prefix;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                {
                    PlaybackStateListener deferred = (PlaybackStateListener) target;
                    // Both flags must hold, so a run that happens before waitingForReady is set
                    // does nothing. Setting started before calling onReady makes any later run a
                    // no-op, so onReady fires at most once.
                    if (!deferred.started && deferred.waitingForReady) {
                        deferred.waitingForReady = false;
                        deferred.started = true;
                        deferred.onReady();
                    }
                    return;
                }
            case 1:
                {
                    SimpleCache cache = (SimpleCache) target;
                    // Cleanup runs only if the target is still the current HttpCacheKeys.cache, so
                    // a task queued for a cache that was later replaced does nothing.
                    // CacheException and IllegalStateException are swallowed so they never escape
                    // the runnable.
                    if (HttpCacheKeys.cache == cache) {
                        try {
                            HttpCacheKeys.removeExpired(cache, null, System.currentTimeMillis());
                        } catch (CacheException | IllegalStateException ignored) {}
                    }
                    return;
                }
            case 2:
                {
                    // Removes every cached resource whose key starts with "<prefix>:".
                    String prefix = (String) target;
                    SimpleCache cache = VideoCacheManager.cache;
                    if (cache != null) {
                        for (String key : cache.getKeys()) {
                            // The separator is appended before matching, so a prefix of "hls"
                            // removes "hls:abc" but keeps "hls2:abc".
                            if (key.startsWith(prefix.concat(":"))) {
                                cache.removeResource(key);
                            }
                        }
                    }
                    return;
                }
            case 3:
                {
                    Runnable runnable = (Runnable) target;
                    // The priority is set on the running thread before the wrapped task, so the
                    // whole task runs at that priority.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    // NamedThreadFactory kind 1 wraps each lookahead worker in this case, so the
                    // worker's whole body runs at background priority.
                    runnable.run();
                    return;
                }
            case 4:
                {
                    BasePlayer controller = (BasePlayer) target;
                    if (controller.shouldUpdateProgress()) {
                        RebindState state = controller.progressState;
                        long now = controller.clock.elapsedRealtime();
                        RebindDecision decision;
                        // The decision uses elapsed time and a retry budget. An inactive state
                        // stops, and 250 ms or more since the timestamp rebinds. Otherwise each
                        // retry is spent on a recheck 500 ms later, and an empty budget stops.
                        // Example: timestamp 1000, now 1100 and retries 2 leave retries 1 and post
                        // a recheck. At about 1600 the gap is 600, which is at least 250, so it
                        // rebinds if the state is still active.
                        if (!state.active) {
                            decision = RebindDecision.STOP;
                        } else if (now - state.timestamp >= 250L) {
                            decision = RebindDecision.REBIND;
                        } else {
                            int retries = state.retries;
                            if (retries == 0) {
                                decision = RebindDecision.STOP;
                            } else {
                                state.retries = retries - 1;
                                decision = RebindDecision.RECHECK;
                            }
                        }
                        if (decision == RebindDecision.RECHECK) {
                            controller.mainHandler.postDelayed(controller.progressTask, 500L);
                        } else if (decision == RebindDecision.REBIND) {
                            // The flag is set and the change announced before rebindSurface is
                            // attempted. A RuntimeException from the rebind is swallowed, so the
                            // flag stays set even when the rebind fails.
                            controller.rebindRequested = true;
                            controller.notifySurfaceChange("surface_rebind");
                            try {
                                controller.rebindSurface();
                            } catch (RuntimeException ignored) {}
                        }
                    }
                    return;
                }
            case 5:
                {
                    // Cancels every queued and running call, then evicts pooled connections unless they are kept.
                    PlaybackSourceFactory factory = (PlaybackSourceFactory) target;
                    MessageDispatcher dispatcher = factory.client.dispatcher;
                    // The ready, running and synchronous call lists are all walked while holding
                    // the dispatcher's monitor. Connection eviction happens only after that lock
                    // is released.
                    synchronized (dispatcher) {
                        for (QueuedCall queued : dispatcher.readyCalls) {
                            queued.call.cancel();
                        }
                        for (QueuedCall queued : dispatcher.runningCalls) {
                            queued.call.cancel();
                        }
                        for (ActiveCall call : dispatcher.runningSyncCalls) {
                            call.cancel();
                        }
                    }
                    // The connection pool is evicted only when useCustomClient is false. With a
                    // custom client, calls are cancelled but pooled connections stay.
                    if (!factory.useCustomClient) {
                        factory.client.connectionPool.evictAll();
                    }
                    return;
                }
            case 6:
                {
                    ((HandlerThread) target).quit();
                    return;
                }
            case 7:
                ((RefreshScheduler) target).scheduled = false;
                return;
            case 8:
                {
                    CameraDeviceSession camera = (CameraDeviceSession) target;
                    // Both flags are cleared before the state is inspected, whichever branch
                    // follows.
                    camera.configAndCloseRunning = false;
                    camera.configAndCloseQueued = false;
                    camera.debugLog("OpenCameraConfigAndClose is done, state: " + camera.state, null);
                    // The branch depends on the state ordinal. Ordinals 1 and 4 close the camera.
                    // For ordinal 6, a non-zero errorCode schedules a reopen through the state
                    // callback, and zero calls tryOpen(false). Any other ordinal is only logged.
                    int ordinal = camera.state.ordinal();
                    if (ordinal != 1 && ordinal != 4) {
                        if (ordinal != 6) {
                            camera.debugLog("OpenCameraConfigAndClose finished while in state: " + camera.state, null);
                        } else {
                            int errorCode = camera.errorCode;
                            if (errorCode != 0) {
                                camera.debugLog("OpenCameraConfigAndClose in error: ".concat(CameraDeviceSession.errorToString(errorCode)), null);
                                camera.stateCallback.scheduleReopen();
                            } else {
                                camera.tryOpen(false);
                            }
                        }
                    } else {
                        // checkState throws unless releasedSessions is empty, so finishClose runs
                        // only once no released sessions remain.
                        Checks.checkState(null, camera.releasedSessions.isEmpty());
                        camera.finishClose();
                    }
                    return;
                }
            case 9:
                ((CameraDevice) target).close();
                return;
            case 10:
                {
                    ReopenTask reopen = (ReopenTask) target;
                    // A cancelled reopen does nothing. Otherwise the camera must be in REOPENING
                    // or REOPENING_QUIRK or checkState throws, and shouldForceOpen picks
                    // tryForceOpen(true) over tryOpen(true).
                    if (!reopen.cancelled) {
                        Checks.checkState(null, reopen.stateCallback.camera.state == CameraState.REOPENING
                                || reopen.stateCallback.camera.state == CameraState.REOPENING_QUIRK);
                        if (reopen.stateCallback.shouldForceOpen()) {
                            reopen.stateCallback.camera.tryForceOpen(true);
                        } else {
                            reopen.stateCallback.camera.tryOpen(true);
                        }
                    }
                    return;
                }
            case 11:
                {
                    RequestBatch batch = (RequestBatch) target;
                    // The pending list is submitted and then cleared in a finally block, both
                    // under batch.lock. If submitRequests throws, the requests are still dropped
                    // and the exception still propagates.
                    synchronized (batch.lock) {
                        if (!batch.pendingRequests.isEmpty()) {
                            try {
                                batch.submitRequests(batch.pendingRequests);
                            } finally {
                                batch.pendingRequests.clear();
                            }
                        }
                    }
                    return;
                }
            case 12:
                // Sessions are notified in the set's insertion order, and each one passes itself
                // to its own notifyListener.
                for (CaptureSessionHandle session : (LinkedHashSet<CaptureSessionHandle>) target) {
                    session.notifyListener(session);
                }
                return;
            case 13:
                TargetActions.handle(((ValueHolder) target).value);
                return;
            case 14:
                ((TaskQueue) target).drain();
                return;
            case 15:
                {
                    // Drains collected weak references and tells the Dart side to drop their strong references.
                    InstanceManager registry = (InstanceManager) target;
                    // Once the registry is stopped, nothing is polled and cleanupTask is not
                    // posted again, which ends the cleanup cycle.
                    if (!registry.stopped) {
                        while (true) {
                            // The loop drains every reference already queued and stops at the
                            // first null from poll.
                            TrackedReference reference = (TrackedReference) registry.referenceQueue.poll();
                            if (reference == null) {
                                break;
                            }
                            HashMap referencesToIds = registry.weakReferencesToIds;
                            if (referencesToIds instanceof ReadOnlyMarker) {
                                TypeChecks.throwCastError(referencesToIds, "kotlin.collections.MutableMap");
                                throw null;
                            }
                            // A reference with no mapped id is simply dropped. A mapped id is
                            // removed from both instance maps before the Dart side is told to
                            // release it.
                            Long id = (Long) referencesToIds.remove(reference);
                            if (id != null) {
                                registry.weakInstances.remove(id);
                                registry.strongInstances.remove(id);
                                ReleaseListener listener = registry.listener;
                                long identifier = id;
                                RegistryApi api = (RegistryApi) listener.api;
                                RemovalReply reply = new RemovalReply(identifier);
                                // The id is sent as a one-element list on the
                                // removeStrongReference channel, and the reply is handed to a
                                // ReplyAdapter wrapping a RemovalReply for the same id.
                                new MessageChannel(api.messenger,
                                        "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                                        (MessageCodec) RegistryApi.codec.get(), null, 14).send(Lists.of(id), new ReplyAdapter(15, reply));
                            }
                        }
                        // Posting cleanupTask again after cleanupIntervalMs repeats this drain for
                        // as long as the registry is not stopped.
                        registry.handler.postDelayed(registry.cleanupTask, registry.cleanupIntervalMs);
                        return;
                    }
                    return;
                }
            case 16:
                {
                    SettableTask task = (SettableTask) target;
                    // Cancelled tasks are skipped. For other tasks, get surfaces any exception the
                    // task completed with, and that exception goes to ErrorReporter instead of
                    // leaving run.
                    if (!task.isCancelled()) {
                        try {
                            task.get();
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }
                    return;
                }
            case 17:
                {
                    ((PendingAction) target).perform();
                    return;
                }
            case 18:
                {
                    Objects.requireNonNull((UiElement) target);
                    return;
                }
            case 19:
                {
                    Toast toast = ((ToastHolder) target).toast;
                    // When the holder has no toast, nothing is shown.
                    if (toast != null) {
                        toast.show();
                    }
                    return;
                }
            case 20:
                {
                    ReceiverRegistration registration = (ReceiverRegistration) target;
                    ((Context) registration.context).unregisterReceiver((AudioOutputReceiver) registration.receiver);
                    return;
                }
            case 21:
                {
                    AudioOutputReceiver receiver = (AudioOutputReceiver) target;
                    // The play-when-ready update is pushed only while the receiver's state says it
                    // is registered.
                    if (receiver.state.registered) {
                        receiver.listener.player.updatePlayWhenReady(3, false);
                    }
                    return;
                }
            case 22:
                {
                    CaptureTracker tracker = (CaptureTracker) target;
                    Completer completer = tracker.completer;
                    // The completer is completed with null and then the field is cleared, so it is
                    // completed at most once and later runs do nothing.
                    if (completer != null) {
                        completer.set(null);
                        tracker.completer = null;
                    }
                    return;
                }
            case 23:
                {
                    // Resets the bandwidth estimate after the network type changed.
                    NetworkTypeUpdate update = (NetworkTypeUpdate) target;
                    // The listener is held through listenerRef, and if get returns null the update
                    // is skipped entirely.
                    NetworkTypeListener listener = (NetworkTypeListener) update.listenerRef.get();
                    if (listener != null) {
                        int networkType = update.observer.networkType();
                        BandwidthEstimator estimator = listener.meter;
                        synchronized (estimator) {
                            int previousType = estimator.networkType;
                            // A reset needs two things. The previous type must be 0 or resets on
                            // change must be enabled, and the type must differ or the country code
                            // must still be unknown. Example: previous 5, new 2 and
                            // resetOnNetworkTypeChange false skip the reset, while the same change
                            // with the flag true goes ahead.
                            if ((previousType == 0 || estimator.resetOnNetworkTypeChange)
                                    && (previousType != networkType || estimator.countryCode == null)) {
                                estimator.networkType = networkType;
                                // The new type is stored even for 1, 0 and 8. Those three types
                                // skip the country lookup and the estimate reset.
                                if (networkType != 1 && networkType != 0 && networkType != 8) {
                                    // The country code is resolved only once. It comes from the
                                    // network country ISO when TelephonyManager gives a non-empty
                                    // one, and otherwise from the default locale's country. Either
                                    // value is upper-cased.
                                    if (estimator.countryCode == null) {
                                        Context context = estimator.context;
                                        String deviceName = PlatformInfo.deviceName;
                                        String countryCode;
                                        TelephonyManager telephonyManager;
                                        String networkCountryIso;
                                        if (context != null
                                                && (telephonyManager = (TelephonyManager) context.getSystemService("phone"))
                                                != null
                                                && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                            countryCode = AsciiText.toUpperCase(networkCountryIso);
                                        } else {
                                            countryCode = AsciiText.toUpperCase(Locale.getDefault().getCountry());
                                        }
                                        estimator.countryCode = countryCode;
                                    }
                                    estimator.bitrateEstimate = estimator.initialEstimate(networkType);
                                    long elapsedRealtime = estimator.clock.elapsedRealtime();
                                    // The sample in progress is reported before the counters
                                    // reset. Its duration is the time since sampleStartTimeMs when
                                    // streams are open, else 0, and it is paired with the new
                                    // initial estimate.
                                    estimator.notifySample(estimator.streamCount > 0
                                            ? (int) (elapsedRealtime - estimator.sampleStartTimeMs) : 0,
                                            estimator.sampleBytesTransferred, estimator.bitrateEstimate);
                                    // After the report, the sample clock restarts at now and all
                                    // byte and time totals return to zero. The sample window is
                                    // emptied so that earlier samples no longer weigh into the
                                    // estimate.
                                    estimator.sampleStartTimeMs = elapsedRealtime;
                                    estimator.sampleBytesTransferred = 0L;
                                    estimator.totalBytesTransferred = 0L;
                                    estimator.totalElapsedTimeMs = 0L;
                                    SampleWindow samples = estimator.samples;
                                    samples.entries.clear();
                                    samples.sortOrder = -1;
                                    samples.nextIndex = 0;
                                    samples.totalWeight = 0;
                                }
                            }
                        }
                    }
                    return;
                }
            case 24:
                {
                    FrameProcessor processor = (FrameProcessor) target;
                    // Under the processor lock, the current frame is cleared first. A waiting
                    // frame is unlinked before process is called so it cannot be handed over
                    // twice, and with no waiting frame the processor is simply left idle.
                    synchronized (processor.lock) {
                        processor.currentFrame = null;
                        QueuedFrame pending = processor.pendingFrame;
                        if (pending != null) {
                            processor.pendingFrame = null;
                            processor.process(pending);
                        }
                    }
                    return;
                }
            default:
                ((ProcessorAction) target).execute();
                return;
        }
    }
}
