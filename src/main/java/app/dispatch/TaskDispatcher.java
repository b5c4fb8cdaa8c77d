/*
 * Packs many small deferred actions into one Runnable. A constructor stores an integer kind and a
 * target object, and run() casts the target to the type that kind expects and performs one action
 * on it. The actions cover camera open and session retries, process lifecycle events, player audio
 * session and analytics events, surface and GL processor teardown, a FIFO work queue, network
 * state reporting, emoji font metadata loading and codec flush accounting. Only a few cases take a
 * lock, always one belonging to the target, and the dispatcher itself holds just its two final
 * fields. CallbackDispatcher posts kind 0 when a capture is cancelled.
 */
package app.dispatch;

import app.dispatch.MetadataRepo;
import app.dispatch.DeferredCallback;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Trace;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.playback.PendingActionHost;
import app.playback.PendingWorkCounter;

import f2.PlayerMessage;

import h2.MediaCodecAudioRenderer;

import i9.g0_2;

import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;

import l.BackgroundThreadStateHandler;

import l8.TypefaceCompatUtil;
import l8.MetadataRepoLoaderCallback;
import l8.MetadataList;
import l8.TraceLabels;
import l8.TypefaceCompatBaseImpl;

import n1.FontRequestMetadataLoader;

import s.CameraAvailability;
import s.CameraConfigureAvailable;
import app.camera.CameraDeviceSession;
import app.camera.CameraState;

import y1.SystemHandlerWrapper;

import app.network2.NetworkStateReceiver;
import connectivity.ConnectivityHelper;
import events.EventSink;
import futures.ResultCompleter;
import media.MediaLog;
import player.engine.PlayerImpl;
import player.events.AnalyticsCollector;
import player.events.NoOpConsumer;
import reply.MethodReply;

/**
 * Runs one of several deferred tasks against its target; {@code kind} selects which.
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Object the selected action works on. Its required type differs by kind, and a mismatch fails
     * as a ClassCastException only when run() executes.
     */
    public final Object target;
    /**
     * Set once at construction and read only by run() to pick a case.
     */
    public final int kind;

    public TaskDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind 14, which sends an analytics event through the player's collector when run.
     */
    public TaskDispatcher(PlayerImpl player, int tag) {
        this.kind = 14;
        this.target = player;
    }

    /**
     * Fixes kind 15, with the message itself as the target that run() delivers.
     */
    public TaskDispatcher(PlayerImpl player, PlayerMessage message) {
        this.kind = 15;
        this.target = message;
    }

    @Override
    public final void run() {
        // Any kind without its own case, including negatives and values above 28, falls to the
        // default branch, which casts target to AsynchronousMediaCodecCallback.
        switch (kind) {
            // Only checks that the CallbackDispatcher's own target is a non-null g0_2. A different
            // type throws ClassCastException and null throws NullPointerException, and nothing
            // else happens.
            case 0: {
                Objects.requireNonNull((g0_2) ((CallbackDispatcher) target).target);
                return;
            }
            // Delegates to the DeferredCallback's own run() on whatever thread runs this task.
            case 1:
                ((DeferredCallback) target).run();
                return;
            case 2: {
                CameraAvailability availability = (CameraAvailability) target;
                // Opening is retried only from PENDING_OPEN. In any other state the task does
                // nothing, so a late task cannot reopen a camera that has moved on.
                if (availability.camera.state == CameraState.PENDING_OPEN) {
                    availability.camera.tryOpen(false);
                    return;
                }
                return;
            }
            case 3: {
                CameraConfigureAvailable configureAvailable = (CameraConfigureAvailable) target;
                CameraDeviceSession camera = configureAvailable.camera;
                // A capture session is opened only if the camera is OPENED when this runs.
                // Otherwise the task is a no-op.
                if (camera.state == CameraState.OPENED) {
                    camera.openCaptureSession();
                    return;
                }
                return;
            }
            case 4:
                ((q0.SafeFuture) target).cancel(true);
                return;
            case 5: {
                ProcessLifecycleOwner lifecycleOwner = (ProcessLifecycleOwner) target;
                androidx.lifecycle.LifecycleRegistry registry = lifecycleOwner.registry;
                // The resumedCounter check comes first, so ON_PAUSE is dispatched before ON_STOP.
                // ON_STOP also needs pauseSent, which the first step may have just set.
                if (lifecycleOwner.resumedCounter == 0) {
                    lifecycleOwner.pauseSent = true;
                    registry.handleLifecycleEvent(androidx.lifecycle.LifecycleEvent.ON_PAUSE);
                }
                if (lifecycleOwner.startedCounter == 0 && lifecycleOwner.pauseSent) {
                    registry.handleLifecycleEvent(androidx.lifecycle.LifecycleEvent.ON_STOP);
                    lifecycleOwner.stopSent = true;
                    return;
                }
                return;
            }
            case 6: {
                ((app.playback.SurfaceVideoSink) target).listenerHolder.onFrameAvailable();
                return;
            }
            case 7: {
                PendingWorkCounter counter = (PendingWorkCounter) target;
                // No lower bound is enforced, so running this more times than work was added
                // drives the count below zero.
                counter.pendingCount--;
                return;
            }
            case 8: {
                PendingActionHost host = (PendingActionHost) target;
                // Passes the host to the static runPendingAction.
                PendingActionHost.runPendingAction(host);
                return;
            }
            case 9: {
                bc.InitTask initTask = (bc.InitTask) target;
                bc.FlutterLoader loader = (bc.FlutterLoader) initTask.loader;
                loader.flutterJNI.prefetchDefaultFontManager();
                return;
            }
            case 10:
                ((MethodReply) target).notImplemented();
                return;
            // The future is cancelled with interruption allowed. A future that has already
            // finished is unaffected, as Future.cancel specifies.
            case 11: {
                ScheduledFuture<?> ownedFuture = (ScheduledFuture<?>) target;
                ownedFuture.cancel(true);
                return;
            }
            case 12:
                ((ResultCompleter) target).set(null);
                return;
            case 13: {
                PlayerImpl player = (PlayerImpl) target;
                BackgroundThreadStateHandler audioSession = player.audioSession;
                Context context = player.context;
                String utilTag = y1.Util.TAG;
                // AudioManager reports failure as -1 (AudioManager.ERROR). That is stored as 0, so
                // backgroundState never holds -1.
                int audioSessionId = w1.AudioManagerCompat.getAudioManager(context).generateAudioSessionId();
                if (audioSessionId == -1) {
                    audioSessionId = 0;
                }
                Integer boxedSessionId = audioSessionId;
                audioSession.backgroundState = boxedSessionId;
                // The update carries the same boxed id that was just stored, plus the value 1.
                y1.ForegroundStateUpdate update = new y1.ForegroundStateUpdate(audioSession, boxedSessionId, 1);
                SystemHandlerWrapper foregroundHandler = (SystemHandlerWrapper) audioSession.foregroundHandler;
                Thread handlerThread = foregroundHandler.handler.getLooper().getThread();
                // The id is already stored in backgroundState, but the notice is posted only while
                // the handler's looper thread is alive.
                if (handlerThread.isAlive()) {
                    foregroundHandler.post(update);
                    return;
                }
                return;
            }
            case 14: {
                PlayerImpl player = (PlayerImpl) target;
                AnalyticsCollector analyticsCollector = player.analyticsCollector;
                analyticsCollector.sendEvent(analyticsCollector.currentEventTime(), 1034, new NoOpConsumer(26));
                return;
            }
            case 15: {
                // markAsProcessed(true) in the finally runs whether handleMessage returns or
                // throws, so the message is never left unprocessed once delivery is attempted.
                PlayerMessage message = (PlayerMessage) target;
                try {
                    synchronized (message) {
                    }
                    try {
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        message.markAsProcessed(true);
                    }
                    return;
                } catch (f2.ExoPlaybackException e) {
                    // The playback exception is logged and wrapped unchecked because Runnable.run
                    // cannot throw checked exceptions. Other runtime exceptions pass through
                    // without logging.
                    MediaLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            }
            case 16: {
                fb.WorkQueue workQueue = (fb.WorkQueue) target;
                ArrayList pending = workQueue.pending;
                // Items run in FIFO order, and the loop stops as soon as stopMarker becomes
                // non-null. An item is removed only after run() returns, so an item that throws
                // stays at the head.
                while (!pending.isEmpty() && workQueue.stopMarker == null) {
                    gb.QueuedWork item = (gb.QueuedWork) pending.get(0);
                    // Work added to pending while an item runs is picked up by the same loop,
                    // because the loop re-checks isEmpty on each pass.
                    item.work.run();
                    pending.remove(0);
                }
                return;
            }
            case 17: {
                AnalyticsCollector analyticsCollector = (AnalyticsCollector) target;
                // The event is sent before listeners.release(), so listeners that are still
                // registered receive it.
                analyticsCollector.sendEvent(analyticsCollector.currentEventTime(), 1028, new NoOpConsumer(19));
                analyticsCollector.listeners.release();
                return;
            }
            case 18: {
                y1.ListenerSet listeners = (y1.ListenerSet) target;
                listeners.sendEvent(-1, new NoOpConsumer(14));
                return;
            }
            case 19: {
                h2.DefaultAudioSink audioSink = (h2.DefaultAudioSink) target;
                // The threshold is inclusive. The accumulated duration is reset only once it is
                // reached.
                if (audioSink.accumulatedSkippedSilenceDurationUs >= 300000L) {
                    // With 300000 accumulated, the renderer's flag is set and the total returns to
                    // 0. With 299999, nothing changes and skipped silence keeps accumulating.
                    MediaCodecAudioRenderer renderer = (MediaCodecAudioRenderer) audioSink.listener.renderer;
                    renderer.hasPendingReportedSkippedSilence = true;
                    audioSink.accumulatedSkippedSilenceDurationUs = 0L;
                    return;
                }
                return;
            }
            case 20:
                ((i0.SurfaceOutputImpl) target).close();
                return;
            case 21: {
                i0.DefaultSurfaceProcessor processor = (i0.DefaultSurfaceProcessor) target;
                // releaseRequested is set before checkReadyToRelease() is called, so that check
                // runs with the request already recorded.
                processor.releaseRequested = true;
                processor.checkReadyToRelease();
                return;
            }
            case 22: {
                // A null map is skipped. Otherwise every surface edge in it is closed, and the map
                // itself is neither cleared nor replaced.
                AbstractMap outputs = (i0.SurfaceEdgeMap) ((a9.k_2) target).c;
                if (outputs != null) {
                    for (i0.SurfaceEdge edge : (Collection<i0.SurfaceEdge>) outputs.values()) {
                        edge.close();
                    }
                }
                return;
            }
            case 23:
                ((io.flutter.plugin.platform.PlatformViewSwitch) target).set(false);
                return;
            case 24: {
                j0.DualSurfaceProcessor processor = (j0.DualSurfaceProcessor) target;
                processor.releaseRequested = true;
                // Same release sequence as kind 21, for the dual-surface processor.
                processor.checkReadyToRelease();
                return;
            }
            case 25: {
                // Same closing loop as kind 22, reading the map from field d instead of c.
                AbstractMap outputs = (i0.SurfaceEdgeMap) ((ae.b0_2) target).d;
                if (outputs != null) {
                    for (i0.SurfaceEdge edge : (Collection<i0.SurfaceEdge>) outputs.values()) {
                        edge.close();
                    }
                }

                return;
            }
            case 26:
                ((j4.EventStoreFactory) target).runPendingWork();
                return;
            case 27: {
                NetworkStateReceiver receiver = (NetworkStateReceiver) target;
                EventSink eventSink = receiver.events;
                ConnectivityManager connectivityManager = (ConnectivityManager) receiver.connectivity.manager;
                // The active network and its capabilities are queried fresh on each run, and
                // collectNetworkState receives whatever getNetworkCapabilities returns, which may
                // be null when no network is active.
                Network activeNetwork = connectivityManager.getActiveNetwork();
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                eventSink.send(ConnectivityHelper.collectNetworkState(networkCapabilities));
                return;
            }
            case 28:
                loadEmojiMetadata();
                return;
            default: {
                // For example, if shutDown is already set, the count stays as it is and neither
                // flushInternal() nor the exception path runs.
                o2.AsynchronousMediaCodecCallback codecCallback = (o2.AsynchronousMediaCodecCallback) target;
                // pendingFlushCount is decremented under lock, and only while shutDown is unset.
                // Reaching exactly 0 calls flushInternal(). Going below 0 stores an exception in
                // internalException instead. For example, a count of 1 becomes 0 and calls
                // flushInternal(); 0 becomes -1 and records the error.
                synchronized (codecCallback.lock) {
                    if (!codecCallback.shutDown) {
                        codecCallback.pendingFlushCount = codecCallback.pendingFlushCount - 1L;
                        if (codecCallback.pendingFlushCount <= 0) {
                            if (codecCallback.pendingFlushCount < 0) {
                                // Reentrant, because this thread already holds lock.
                                synchronized (codecCallback.lock) {
                                    codecCallback.internalException = new IllegalStateException();
                                    return;
                                }
                            }
                            codecCallback.flushInternal();
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Fetches the emoji font, builds the metadata and passes it to the loader's callback. Any
     * failure, including a non-zero result code, goes to the callback's onFailed. Both paths end by
     * calling cleanUp().
     */
    private void loadEmojiMetadata() {
        // Runs the font fetch outside the lock and takes the lock only to read the callback, so
        // the callback can be cleared while the fetch is in progress.
        FontRequestMetadataLoader metadataLoader = (FontRequestMetadataLoader) target;
        synchronized (metadataLoader.lock) {
            // With no callback, the method returns without fetching and without calling cleanUp().
            if (metadataLoader.callback == null) {
                return;
            }
        }

        try {
            // retrieveFontInfo is inside the try, so an exception it throws is reported through
            // onFailed like any other failure.
            a1.FontInfo result = metadataLoader.retrieveFontInfo();
            int resultCode = result.resultCode;
            if (resultCode == 2) {
                synchronized (metadataLoader.lock) {
                }
            }

            // Only code 0 proceeds. Any other code, including 2, becomes a RuntimeException that
            // is caught below and reported through the callback.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            } else {
                Typeface emojiFont;
                MetadataRepo metadataRepo;
                // The buildTypeface section stays open until the metadata has been created.
                try {
                    int sectionDepth = z0.TraceCompat.sectionDepth;
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                    ia.FontProviderHelper fontProviderHelper = metadataLoader.fontProviderHelper;
                    Context appContext = metadataLoader.context;
                    Objects.requireNonNull(fontProviderHelper);
                    // The fetched font is passed as a one-element array, together with the
                    // application context, to the platform-specific TypefaceCompat implementation.
                    a1.FontInfo[] fonts = new a1.FontInfo[]{result};
                    TypefaceCompatBaseImpl typefaceCompat = w0.TypefaceCompat.typefaceCompatImpl;
                    Trace.beginSection(TraceLabels.truncatedTraceSectionLabel("TypefaceCompat.createFromFontInfo"));
                    try {
                        emojiFont = typefaceCompat.createFromFontInfo(appContext, fonts, 0);
                    } finally {
                        Trace.endSection();
                    }

                    // The font file is memory-mapped from the result's URI. A null buffer or a
                    // null typeface aborts with RuntimeException, which the outer catch passes to
                    // onFailed.
                    MappedByteBuffer emojiBuffer = TypefaceCompatUtil.mmap(metadataLoader.context, result.uri);
                    if (emojiBuffer == null || emojiFont == null) {
                        throw new RuntimeException("Unable to open file.");
                    }

                    try {
                        Trace.beginSection("EmojiCompat.MetadataRepo.create");
                        // MetadataList.read parses the mapped buffer, and a parse failure
                        // propagates to the outer catch the same way.
                        metadataRepo = new MetadataRepo(emojiFont, MetadataList.read(emojiBuffer));
                    } finally {
                        int traceSection = z0.TraceCompat.sectionDepth;
                        Trace.endSection();
                    }
                } finally {
                    int traceSection = z0.TraceCompat.sectionDepth;
                    Trace.endSection();
                }

                // The callback is read again under the lock because it may have been cleared
                // during the fetch. If it was cleared, the metadata is dropped.
                synchronized (metadataLoader.lock) {
                    MetadataRepoLoaderCallback callback = metadataLoader.callback;
                    if (callback != null) {
                        callback.onLoaded(metadataRepo);
                    }
                }

                // cleanUp() runs outside the lock after the callback step, whether or not a
                // callback was still set.
                metadataLoader.cleanUp();
            }
        } catch (Throwable errorValue) {
            // A failure from any step above, including the RuntimeExceptions thrown on purpose, is
            // delivered to onFailed only if a callback is still set when the lock is taken.
            synchronized (metadataLoader.lock) {
                MetadataRepoLoaderCallback callback = metadataLoader.callback;
                if (callback != null) {
                    callback.onFailed(errorValue);
                }
            }

            // The failure path also ends with cleanUp(), after onFailed has been called under the
            // lock.
            metadataLoader.cleanUp();
        }

    }
}
