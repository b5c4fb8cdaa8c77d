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
    public final Object target;
    public final int kind;

    /**
     * kind selects the branch in run(); target must have the type that branch casts to, or run()
     * throws ClassCastException.
     */
    public TaskDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always runs branch 14. The tag argument is not stored.
     */
    public TaskDispatcher(PlayerImpl player, int tag) {
        this.kind = 14;
        this.target = player;
    }

    /**
     * Always runs branch 15. Only the message is kept; the player argument is not stored.
     */
    public TaskDispatcher(PlayerImpl player, PlayerMessage message) {
        this.kind = 15;
        this.target = message;
    }

    @Override
    public final void run() {
        // Any kind without its own case, including negatives and values above 28, falls to the
        // default branch, which casts target to o2.g_2.
        switch (kind) {
            case 0: {
                ((g0_2) ((CallbackDispatcher) target).target).getClass();
                return;
            }
            case 1:
                ((DeferredCallback) target).run();
                return;
            case 2: {
                CameraAvailability sessionChannel = (CameraAvailability) target;
                // A channel in any state other than PENDING_OPEN is left untouched.
                if (sessionChannel.camera.state == CameraState.PENDING_OPEN) {
                    sessionChannel.camera.tryOpen(false);
                    return;
                }
                return;
            }
            case 3: {
                CameraConfigureAvailable sessionWriter = (CameraConfigureAvailable) target;
                CameraDeviceSession channelWriter = sessionWriter.camera;
                if (channelWriter.state == CameraState.OPENED) {
                    channelWriter.openCaptureSession();
                    return;
                }
                return;
            }
            case 4:
                ((q0.SafeFuture) target).cancel(true);
                return;
            case 5: {
                ProcessLifecycleOwner fragmentHost = (ProcessLifecycleOwner) target;
                androidx.lifecycle.LifecycleRegistry registry = fragmentHost.registry;
                // The b check comes first, so ON_PAUSE is dispatched before ON_STOP. ON_STOP also
                // needs c, which the first step may have just set.
                if (fragmentHost.resumedCounter == 0) {
                    fragmentHost.pauseSent = true;
                    registry.handleLifecycleEvent(androidx.lifecycle.LifecycleEvent.ON_PAUSE);
                }
                if (fragmentHost.startedCounter == 0 && fragmentHost.pauseSent) {
                    registry.handleLifecycleEvent(androidx.lifecycle.LifecycleEvent.ON_STOP);
                    fragmentHost.stopSent = true;
                    return;
                }
                return;
            }
            case 6: {
                ((app.playback.SurfaceVideoSink) target).listenerHolder.onFrameAvailable();
                return;
            }
            case 7: {
                PendingWorkCounter renderer = (PendingWorkCounter) target;
                renderer.pendingCount--;
                return;
            }
            case 8: {
                PendingActionHost decoderHost = (PendingActionHost) target;
                PendingActionHost.runPendingAction(decoderHost);
                return;
            }
            case 9: {
                bc.InitTask fontLoader = (bc.InitTask) target;
                bc.FlutterLoader renderer = (bc.FlutterLoader) fontLoader.loader;
                renderer.flutterJNI.prefetchDefaultFontManager();
                return;
            }
            case 10:
                ((MethodReply) target).notImplemented();
                return;
            case 11: {
                ScheduledFuture<?> ownedFuture = (ScheduledFuture<?>) target;
                ownedFuture.cancel(true);
                return;
            }
            case 12:
                ((ResultCompleter) target).set(null);
                return;
            case 13: {
                PlayerImpl positionUpdater = (PlayerImpl) target;
                BackgroundThreadStateHandler positionDispatcher = positionUpdater.audioSession;
                Context positionContext = positionUpdater.context;
                String utilTag = y1.Util.TAG;
                int positionSessionId = w1.AudioManagerCompat.getAudioManager(positionContext).generateAudioSessionId();
                // A result of -1 is stored as 0. Any other id passes through unchanged.
                if (positionSessionId == -1) {
                    positionSessionId = 0;
                }
                Integer timestampReadyPayload = positionSessionId;
                positionDispatcher.backgroundState = timestampReadyPayload;
                y1.ForegroundStateUpdate dispatcherRegistry = new y1.ForegroundStateUpdate(positionDispatcher, timestampReadyPayload, 1);
                SystemHandlerWrapper readyDispatcher = (SystemHandlerWrapper) positionDispatcher.foregroundHandler;
                Thread dispatcherThread = readyDispatcher.handler.getLooper().getThread();
                // The id is already stored in f, but the notice is posted only while the handler's
                // looper thread is alive.
                if (dispatcherThread.isAlive()) {
                    readyDispatcher.post(dispatcherRegistry);
                    return;
                }
                return;
            }
            case 14: {
                PlayerImpl stateController = (PlayerImpl) target;
                AnalyticsCollector eventSink = stateController.analyticsCollector;
                eventSink.sendEvent(eventSink.currentEventTime(), 1034, new NoOpConsumer(26));
                return;
            }
            case 15: {
                PlayerMessage eventData = (PlayerMessage) target;
                try {
                    // Taking and releasing the message's monitor orders this thread after any
                    // thread that last released it.
                    synchronized (eventData) {
                    }
                    try {
                        eventData.target.handleMessage(eventData.type, eventData.payload);
                    } finally {
                        // Marks the message done even when delivery throws.
                        eventData.markAsProcessed(true);
                    }
                    return;
                } catch (f2.ExoPlaybackException e) {
                    MediaLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            }
            case 16: {
                fb.WorkQueue pathUtils = (fb.WorkQueue) target;
                ArrayList spanArgs = pathUtils.pending;
                // Items run in FIFO order, and the loop stops as soon as l becomes non-null. An
                // item is removed only after run() returns, so an item that throws stays at the
                // head.
                while (!spanArgs.isEmpty() && pathUtils.stopMarker == null) {
                    gb.QueuedWork welcomeMessage = (gb.QueuedWork) spanArgs.get(0);
                    welcomeMessage.work.run();
                    spanArgs.remove(0);
                }
                return;
            }
            case 17: {
                AnalyticsCollector eventSink = (AnalyticsCollector) target;
                eventSink.sendEvent(eventSink.currentEventTime(), 1028, new NoOpConsumer(19));
                eventSink.listeners.release();
                return;
            }
            case 18: {
                y1.ListenerSet userContext = (y1.ListenerSet) target;
                userContext.sendEvent(-1, new NoOpConsumer(14));
                return;
            }
            case 19: {
                h2.DefaultAudioSink humanInputProducer = (h2.DefaultAudioSink) target;
                // The threshold is inclusive. a0 is reset only once it is reached.
                if (humanInputProducer.accumulatedSkippedSilenceDurationUs >= 300000L) {
                    MediaCodecAudioRenderer asyncQueue = (MediaCodecAudioRenderer) humanInputProducer.listener.renderer;
                    asyncQueue.hasPendingReportedSkippedSilence = true;
                    humanInputProducer.accumulatedSkippedSilenceDurationUs = 0L;
                    return;
                }
                return;
            }
            case 20:
                ((i0.SurfaceOutputImpl) target).close();
                return;
            case 21: {
                i0.DefaultSurfaceProcessor adapter = (i0.DefaultSurfaceProcessor) target;
                adapter.releaseRequested = true;
                adapter.checkReadyToRelease();
                return;
            }
            case 22: {
                AbstractMap outputs = (i0.SurfaceEdgeMap) ((a9.k_2) target).c;
                // When c is null, nothing is notified.
                if (outputs != null) {
                    for (i0.SurfaceEdge value : (Collection<i0.SurfaceEdge>) outputs.values()) {
                        value.close();
                    }
                }
                return;
            }
            case 23:
                ((io.flutter.plugin.platform.PlatformViewSwitch) target).set(false);
                return;
            case 24: {
                j0.DualSurfaceProcessor bar = (j0.DualSurfaceProcessor) target;
                bar.releaseRequested = true;
                bar.checkReadyToRelease();
                return;
            }
            case 25: {
                AbstractMap outputs = (i0.SurfaceEdgeMap) ((ae.b0_2) target).d;
                if (outputs != null) {
                    for (i0.SurfaceEdge value : (Collection<i0.SurfaceEdge>) outputs.values()) {
                        value.close();
                    }
                }

                return;
            }
            case 26:
                ((j4.EventStoreFactory) target).runPendingWork();
                return;
            case 27: {
                NetworkStateReceiver stateRecipient = (NetworkStateReceiver) target;
                EventSink eventSink = stateRecipient.events;
                ConnectivityManager connectivityManager = (ConnectivityManager) stateRecipient.connectivity.manager;
                // getActiveNetwork returns null when there is no default network, so the
                // capabilities passed on may be null.
                Network activeNetwork = connectivityManager.getActiveNetwork();
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                eventSink.send(ConnectivityHelper.collectNetworkState(networkCapabilities));
                return;
            }
            case 28:
                loadEmojiMetadata();
                return;
            default: {
                o2.AsynchronousMediaCodecCallback accessCounter = (o2.AsynchronousMediaCodecCallback) target;
                // l is decremented under lock a, and only while m is unset. Reaching exactly 0
                // calls a(). Going below 0 stores an exception in n instead. For example, l=1
                // becomes 0 and calls a(); l=0 becomes -1 and records the error.
                synchronized (accessCounter.lock) {
                    if (!accessCounter.shutDown) {
                        accessCounter.pendingFlushCount = accessCounter.pendingFlushCount - 1L;
                        if (accessCounter.pendingFlushCount <= 0) {
                            if (accessCounter.pendingFlushCount < 0) {
                                // Reentrant, because this thread already holds a.
                                synchronized (accessCounter.lock) {
                                    accessCounter.internalException = new IllegalStateException();
                                    return;
                                }
                            }
                            accessCounter.flushInternal();
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Fetches the emoji font, builds the metadata and passes it to Z. Any failure, including a
     * non-zero result code, goes to Z's failure callback. Both paths end by calling a().
     */
    private void loadEmojiMetadata() {
        FontRequestMetadataLoader fontRequestEmojiCompatConfig = (FontRequestMetadataLoader) target;
        synchronized (fontRequestEmojiCompatConfig.lock) {
            // With no Z, the method returns without fetching and without calling a().
            if (fontRequestEmojiCompatConfig.callback == null) {
                return;
            }
        }

        try {
            a1.FontInfo result = fontRequestEmojiCompatConfig.retrieveFontInfo();
            int resultCode = result.resultCode;
            if (resultCode == 2) {
                synchronized (fontRequestEmojiCompatConfig.lock) {
                }
            }

            // Only code 0 proceeds. Any other code, including 2, becomes a RuntimeException that
            // is caught below and reported through Z.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            } else {
                Typeface emojiFont;
                MetadataRepo metadataLoader;
                // The buildTypeface section stays open until the metadata has been created.
                try {
                    int sectionDepth = z0.TraceCompat.sectionDepth;
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                    ia.FontProviderHelper typefaceFactory = fontRequestEmojiCompatConfig.fontProviderHelper;
                    Context appContext = fontRequestEmojiCompatConfig.context;
                    typefaceFactory.getClass();
                    a1.FontInfo[] fontLayout = new a1.FontInfo[]{result};
                    TypefaceCompatBaseImpl typefaceAdapter = w0.TypefaceCompat.typefaceCompatImpl;
                    // Nested inside buildTypeface. Each beginSection has its own endSection in a
                    // finally, so the sections unwind in order even if creation throws.
                    Trace.beginSection(TraceLabels.truncatedTraceSectionLabel("TypefaceCompat.createFromFontInfo"));
                    try {
                        emojiFont = typefaceAdapter.createFromFontInfo(appContext, fontLayout, 0);
                    } finally {
                        Trace.endSection();
                    }

                    MappedByteBuffer emojiBuffer = TypefaceCompatUtil.mmap(fontRequestEmojiCompatConfig.context, result.uri);
                    // A null buffer or a null typeface fails the load.
                    if (emojiBuffer == null || emojiFont == null) {
                        throw new RuntimeException("Unable to open file.");
                    }

                    try {
                        Trace.beginSection("EmojiCompat.MetadataRepo.create");
                        metadataLoader = new MetadataRepo(emojiFont, MetadataList.read(emojiBuffer));
                    } finally {
                        int traceSection = z0.TraceCompat.sectionDepth;
                        Trace.endSection();
                    }
                } finally {
                    int traceSection = z0.TraceCompat.sectionDepth;
                    Trace.endSection();
                }

                // Z is read again under lock d because it may have been cleared during the fetch.
                // If it was cleared, the metadata is dropped.
                synchronized (fontRequestEmojiCompatConfig.lock) {
                    MetadataRepoLoaderCallback metadataHandler = fontRequestEmojiCompatConfig.callback;
                    if (metadataHandler != null) {
                        metadataHandler.onLoaded(metadataLoader);
                    }
                }

                fontRequestEmojiCompatConfig.cleanUp();
            }
        } catch (Throwable errorValue) {
            synchronized (fontRequestEmojiCompatConfig.lock) {
                MetadataRepoLoaderCallback metadataFailureHandler = fontRequestEmojiCompatConfig.callback;
                if (metadataFailureHandler != null) {
                    metadataFailureHandler.onFailed(errorValue);
                }
            }

            fontRequestEmojiCompatConfig.cleanUp();
        }

    }
}
