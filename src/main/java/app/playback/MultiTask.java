/*
 * Runnable that holds up to three objects and a kind, then on run casts them to the types that
 * kind expects and performs one deferred action. The actions cover player analytics updates, audio
 * track release, processor disposal, font loading, cache warm-up, track overrides, camera and web
 * view callbacks, and reply delivery. The casts are unchecked, so the caller must pair each kind
 * with matching argument types or run throws ClassCastException. Any kind outside 0 to 15 runs the
 * request-monitor branch.
 */
package app.playback;

import android.hardware.camera2.CameraCaptureSession;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import app.bridge2.CacheWarmer;
import app.bridge2.PlaybackInterruptedException;
import app.bridge2.VideoCacheManager;
import app.dispatch.CallbackAdapter;
import app.dispatch.RequestMonitor;
import app.dispatch.TaskDispatcher;
import app.network.MultiHolder;
import audio.AudioTrackReleaser;
import app.bridge.ResultTask;
import camera.SessionCallbackWrapper;
import checks.ArgChecks;
import collections.Lists;
import concurrent.PendingRequest;
import effects.DualProcessor;
import events.EventSink;
import f7.MultiProvider;
import support.FontLoader;
import support.FontRequestWrapper;
import support.LoadCallbackAdapter;
import functions.ResultCallback;
import futures.Completer;
import immutable.ImmutableSequence;
import immutable.ListBuilder;
import immutable.RegularList;
import l8.MetadataRepoLoaderCallback;
import media.Period;
import media.Player;
import mediautil.ReleaseListener;
import mediautil.Util;
import messaging.MessageChannel;
import messaging.MessageCodec;
import messaging.Messenger;
import player.engine.ComponentListener;
import player.engine.DecoderInfo;
import player.engine.PeriodQueue;
import player.engine.PlayerImpl;
import player.events.AnalyticsCollector;
import player.events.EventTime;
import processing.DefaultProcessor;
import processing.OutputConfig;
import requests.OutputRequest;
import reply.MethodReply;
import sessions.SessionManager;
import source.MediaPeriodId;
import support.FontRequests;
import templates.TemplateHolder;
import tracking.PeriodQueueTracker;
import tracking.RequestListener;
import tracks.TrackController;
import tracks.TrackEntry;
import tracks.TrackGroup;
import tracks.TrackOwner;
import tracks.TrackRequest;
import tracks.TrackState;
import webview.InstanceManager;
import webview.IntArityFunction;
import webview.WebViewClientApi;
import webview.WebViewClientProxy;

public final class MultiTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Fixes kind 4, which disposes the request on the processor and completes the Completer.
     */
    public MultiTask(DefaultProcessor first, OutputRequest second, Completer third) {
        kind = 4;
        Map map = Collections.EMPTY_MAP;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind 6, the same disposal path for a DualProcessor.
     */
    public MultiTask(DualProcessor first, OutputRequest second, Completer third) {
        kind = 6;
        Map map = Collections.EMPTY_MAP;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public MultiTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                EventDispatcher dispatcher = (EventDispatcher) first;
                androidx.media3.common.Format format = (androidx.media3.common.Format) second;
                DecoderInfo decoderInfo = (DecoderInfo) third;

                ComponentListener listener = dispatcher.listener;
                String deviceInfo = Util.deviceInfo;
                PlayerImpl player = listener.player;
                // The player's video format is updated before event 1017 is sent with the format
                // and decoder info.
                player.videoFormat = format;
                AnalyticsCollector collector = player.analyticsCollector;
                EventTime time = collector.currentEventTime();
                collector.sendEvent(time, 1017, new CallbackAdapter(time, format, decoderInfo));
                break;
            }
            case 1: {
                PeriodQueue queue = (PeriodQueue) first;
                ListBuilder builder = (ListBuilder) second;
                MediaPeriodId readingId = (MediaPeriodId) third;

                AnalyticsCollector collector = queue.analyticsCollector;
                RegularList periods = builder.build();
                PeriodQueueTracker tracker = collector.periodQueueTracker;
                Player player = collector.player;
                Objects.requireNonNull(player);
                // The tracker gets an immutable copy of the built list. On an empty list, the
                // playing and reading periods keep their old values.
                tracker.periods = ImmutableSequence.copyOf(periods);
                if (!periods.isEmpty()) {
                    tracker.playingPeriod = (MediaPeriodId) periods.get(0);
                    // readingId must be non-null whenever the list has at least one period.
                    Objects.requireNonNull(readingId);
                    tracker.readingPeriod = readingId;
                }
                // The current period is resolved from the player only when none is set yet, so an
                // existing one survives a queue update.
                if ((MediaPeriodId) tracker.currentPeriod == null) {
                    tracker.currentPeriod = PeriodQueueTracker.resolveCurrent(player, (ImmutableSequence) tracker.periods, (MediaPeriodId) tracker.playingPeriod, (Period) tracker.period);
                }
                // Runs last so the timeline update sees the new period list and playing period.
                tracker.update(((PlayerImpl) player).getCurrentTimeline());
                break;
            }
            case 2: {
                AudioTrack track = (AudioTrack) first;
                Handler handler = (Handler) second;
                ReleaseListener releaseListener = (ReleaseListener) third;
                try {
                    // Flush comes before release. The finally block runs even if either call
                    // throws, so the pending count below still drops.
                    track.flush();
                    track.release();
                } finally {
                    // The notification is posted only while the handler's looper thread is alive,
                    // because a post to a finished looper is not delivered.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new TaskDispatcher(18, releaseListener));
                    }
                    // Shut down the shared release executor once the last pending release finishes
                    synchronized (AudioTrackReleaser.lock) {
                        // Each release decrements the shared count under the lock, and the release
                        // that reaches zero shuts the executor down and clears it. For example,
                        // with two releases pending, the first leaves 1 and the second reaches 0.
                        if (--AudioTrackReleaser.pendingReleaseCount == 0) {
                            ExecutorService executor = AudioTrackReleaser.releaseExecutor;
                            Objects.requireNonNull(executor);
                            executor.shutdown();
                            AudioTrackReleaser.releaseExecutor = null;
                        }
                    }
                }
                break;
            }
            case 3: {
                boolean stubbed = ((DefaultProcessor) first).isStubbed;
                // Runs second when the processor is stubbed and third otherwise, so exactly one of
                // the two runnables runs.
                if (stubbed) {
                    ((Runnable) second).run();
                } else {
                    ((Runnable) third).run();
                }
                break;
            }
            case 4: {
                DefaultProcessor node = (DefaultProcessor) first;
                OutputRequest request = (OutputRequest) second;
                Map map = Collections.EMPTY_MAP;
                Completer completer = (Completer) third;

                try {
                    // Only a RuntimeException is routed to the completer. An Error would propagate
                    // and leave the completer unset.
                    node.processor.dispose(request);
                    completer.set(null);
                } catch (RuntimeException e) {
                    completer.setException(e);
                }
                break;
            }
            case 5: {
                Map.Entry entry = (Map.Entry) third;
                ((SessionManager) first).applyEntry((OutputConfig) second, entry);
                break;
            }
            case 6: {
                DualProcessor node = (DualProcessor) first;
                OutputRequest request = (OutputRequest) second;
                Map map = Collections.EMPTY_MAP;
                Completer completer = (Completer) third;

                try {
                    node.processor.dispose(request);
                    completer.set(null);
                } catch (RuntimeException e) {
                    completer.setException(e);
                }
                break;
            }
            case 7: {
                boolean attached = ((DualProcessor) first).isAttached;
                // Runs second when the processor is attached and third otherwise.
                if (attached) {
                    ((Runnable) second).run();
                } else {
                    ((Runnable) third).run();
                }
                break;
            }
            case 8: {
                MultiProvider loader = (MultiProvider) first;
                MetadataRepoLoaderCallback callback = (MetadataRepoLoaderCallback) second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) third;
                try {
                    FontRequestWrapper wrapper = FontRequests.create(loader.context);
                    // A null wrapper is turned into an exception so it reaches the same failure
                    // path as a load error.
                    if (wrapper == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontLoader fontLoader = wrapper.loader;
                    // The executor is set under the loader's lock before load starts.
                    synchronized (fontLoader.lock) {
                        fontLoader.executor = threadPoolExecutor;
                    }
                    wrapper.loader.load(new LoadCallbackAdapter(callback, threadPoolExecutor));
                } catch (Throwable e) {
                    // Any failure, including a missing provider, is reported to the callback, and
                    // the executor is shut down because no load will use it.
                    callback.onFailed(e);
                    threadPoolExecutor.shutdown();
                }
                break;
            }
            case 9: {
                VideoCacheManager manager = (VideoCacheManager) first;
                CacheWarmer warmer = (CacheWarmer) second;
                MethodReply reply = (MethodReply) third;

                boolean success = false;

                // success is true only when preload returns and the warmer was not cancelled. An
                // interruption still reports success unless the warmer was cancelled, and any
                // other exception leaves success false.
                try {
                    manager.initCache();
                    warmer.preload();
                    success = !warmer.cancelled;
                } catch (PlaybackInterruptedException e) {
                    success = !warmer.cancelled;
                } catch (Exception e) {
                }

                // Clear preloader from manager
                if (manager.preloader == warmer) {
                    // The preloader is cleared only if the manager still points at this warmer, so
                    // a newer preloader is left in place.
                    manager.preloader = null;
                }

                // The result is delivered on the manager's main handler whether or not warm-up
                // succeeded.
                manager.mainHandler.post(new ResultTask(reply, success, 2));
                break;
            }
            case 10: {
                TrackRequest request = (TrackRequest) first;
                String label = (String) second;
                TrackEntry entry = (TrackEntry) third;

                TrackOwner owner = (TrackOwner) request.holder.target;
                TrackController controller = owner.controller;
                // The owner's label is updated in every case, but an override is recorded only
                // when the entry has a group.
                owner.label = label;
                TrackGroup group = entry.group();
                if (group != null) {
                    TrackState state = controller.state;
                    int index = entry.index();
                    // Stores the group at the entry's index, replacing any earlier override there,
                    // and marks the controller dirty.
                    state.overrides.entries.put(index, group);
                    controller.dirty = true;
                }
                // Refresh runs even when no override changed.
                controller.refresh();
                break;
            }
            case 11: {
                SessionCallbackWrapper wrapper = (SessionCallbackWrapper) first;
                CameraCaptureSession session = (CameraCaptureSession) second;
                Surface surface = (Surface) third;
                wrapper.callback.onSurfacePrepared(session, surface);
                break;
            }
            case 12: {
                WebViewClientProxy clientProxy = (WebViewClientProxy) first;
                WebView view = (WebView) second;
                ClientCertRequest request = (ClientCertRequest) third;

                WebViewClientApi api = clientProxy.api;
                {
                    ResultCallback callback = new ResultCallback(3);
                    Objects.requireNonNull(api);
                    ArgChecks.requireNotNull(view, "viewArg");
                    ArgChecks.requireNotNull(request, "requestArg");
                    {
                        MultiHolder registrar = api.holder;
                        Objects.requireNonNull(registrar);
                        // If the proxy is not registered in the instance manager, the callback
                        // gets a missing-instance error and nothing is sent.
                        if (!((InstanceManager)registrar.second).containsInstance(clientProxy)) {
                            callback.invoke(unnamed.Errors.report("missing-instance-error", "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.", ""));
                        } else {
                            Messenger messenger = (Messenger)registrar.first;
                            MessageCodec codec = registrar.getCodec();
                            // The proxy, view and request go out as a three-element list on the
                            // named channel, and the reply reaches the callback through
                            // IntArityFunction.
                            new MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest", codec, null, 14).send(Lists.of(clientProxy, view, request), new IntArityFunction(4, callback));
                        }
                    }
                }
                break;
            }
            case 13: {
                WebViewClientProxy clientProxy = (WebViewClientProxy) first;
                WebView view = (WebView) second;
                WebResourceRequest request = (WebResourceRequest) third;

                WebViewClientApi api = clientProxy.api;
                {
                    ResultCallback callback = new ResultCallback(3);
                    Objects.requireNonNull(api);
                    ArgChecks.requireNotNull(view, "webViewArg");
                    ArgChecks.requireNotNull(request, "requestArg");
                    {
                        MultiHolder registrar = api.holder;
                        Objects.requireNonNull(registrar);
                        // Follows the same pattern as kind 12, with a different channel name and
                        // reply arity.
                        if (!((InstanceManager)registrar.second).containsInstance(clientProxy)) {
                            callback.invoke(unnamed.Errors.report("missing-instance-error", "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.", ""));
                        } else {
                            Messenger messenger = (Messenger)registrar.first;
                            MessageCodec codec = registrar.getCodec();
                            new MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec, null, 14).send(Lists.of(clientProxy, view, request), new IntArityFunction(5, callback));
                        }
                    }
                }
                break;
            }
            case 14: {
                MethodReply reply = (MethodReply) first;
                TemplateHolder holder = (TemplateHolder) second;
                Map variables = (Map) third;

                // Expands the holder's template with the given variables and delivers the result
                // as a success reply.
                reply.success(holder.template.expand(variables));
                break;
            }
            case 15: {
                EventSink sink = (EventSink) first;
                // second is the error code and third is the message. No details object is sent.
                sink.error((String) second, (String) third, null);
                break;
            }
            default: {
                RequestMonitor requestMonitor = (RequestMonitor) first;
                RequestListener listener = (RequestListener) second;
                PendingRequest request = (PendingRequest) third;

                // requireNonNull throws if the monitor is null.
                Objects.requireNonNull(requestMonitor);
                Log.d("RequestMonitor", "RequestListener " + listener + " done " + requestMonitor);
                // Removes the request from the monitor's listeners after logging.
                requestMonitor.listeners.remove(request);
                break;
            }
        }
    }
}
