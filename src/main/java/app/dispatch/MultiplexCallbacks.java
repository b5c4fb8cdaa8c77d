/*
 * Bundles many unrelated callbacks into one class. Each instance stores a kind number and two
 * objects, owner and extra, and the interface method being invoked decides what those objects are
 * cast to and what is done with them. Only apply, onImageAvailable and attachCompleter switch on
 * kind; every other method ignores it and always casts owner and extra the same way. The callbacks
 * cover player analytics and media source events, capture session surface checks, image reader
 * forwarding, the GL renderer's input format, decoder scoring, data source creation, camera and
 * surface initialisation, key unwrapping and HLS playlist parsing with hash-based cache mapping.
 * The three fields are final and set once in a constructor, so an instance holds no state that
 * changes after creation.
 */
package app.dispatch;

import app.dispatch.AsyncFunctionDispatcher;
import futures.ResultCompleter;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import androidx.camera.core.impl.OnImageAvailableListener;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.UseCountedSurface;
import androidx.camera.core.impl.SurfaceClosedException;
import androidx.camera.core.impl.DeferrableSurface;

import i9.PrimitiveRegistry;
import i9.PrimitiveWrapper;
import i9.g0_2;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import l8.Logger;
import l8.CameraXExecutors;

import o2.ScoreProvider;
import o2.MediaCodecUtil;

import app.bridge2.EtagKeyedFactory;
import app.bridge2.VideoCacheManager;

import s.SynchronizedCaptureSession;

import t8.ImmutableList;

import v2.MediaSourceEventListener;


import z.SurfaceRequest;
import z.CameraXInitTask;
import z.CameraX;
import z.DynamicRange;

import z2.Parser;

/**
 * The casts happen inside each method, so a wrong kind or a mismatched owner or extra type fails
 * only when that callback is invoked, as a ClassCastException.
 */
public final class MultiplexCallbacks implements
    OnImageAvailableListener, util.ListenerEvent, y1.IterationFinishedEvent, q0.Resolver, ScoreProvider,
    l2.HlsDataSourceFactory, b2.DataSourceFactory, Parser, d0.AsyncFunction, y1.Consumer {

    /**
     * In apply, any value other than 12 takes the surface-validation branch. In onImageAvailable,
     * any value other than 0 forwards owner as an ImageReaderProxy. In attachCompleter, any value
     * other than 3, 6, 7 and 16 takes the SurfaceRequest branch.
     */
    public final int kind;
    /**
     * First bound object. Its required type depends on which method runs and, for the switching
     * methods, on kind: for example a capture session, a surface processor, a Context or the HTTP
     * cache keys.
     */
    public final Object owner;
    /**
     * Second bound object, cast together with owner. Its meaning pairs with owner's, for example
     * the surface list that the session failed to open, or the parser that parse delegates to.
     */
    public final Object extra;

    public MultiplexCallbacks(int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    /**
     * Builds a g0_2 from the flags and the collector's eventTimes, then hands the player and that
     * wrapper to the listener's onEvents. Owner must be the AnalyticsCollector and extra the
     * Player.
     */
    @Override
    public void invoke(Object listener, v1.FlagSet flags) {
        player.events.AnalyticsCollector collector = (player.events.AnalyticsCollector) owner;
        media.Player mediaPlayer = (media.Player) extra;
        g2.AnalyticsListener analyticsListener = (g2.AnalyticsListener) listener;
        // eventTimes is read from the collector at call time, so the wrapper reflects the
        // collector's current times, not those from when this callback was created.
        g0_2 analyticsEvents = new g0_2(flags, collector.eventTimes);
        analyticsListener.onEvents(mediaPlayer, analyticsEvents);
    }

    /**
     * Runs once for each listener it is given, passing the same stored event time and load data to
     * every listener's onDownstreamFormatChanged.
     */
    @Override
    public void invoke(Object listener) {
        player.events.EventTime eventTime = (player.events.EventTime) owner;
        s2.MediaLoadData mediaLoadData = (s2.MediaLoadData) extra;
        g2.AnalyticsListener analyticsListener = (g2.AnalyticsListener) listener;
        analyticsListener.onDownstreamFormatChanged(eventTime, mediaLoadData);
    }

    /**
     * windowIndex and mediaPeriodId are read from the dispatcher when accept runs, not when this
     * object was built, so each listener receives the dispatcher's values at that moment.
     */
    @Override
    public void accept(Object listener) {
        k2.MediaSourceEventDispatcher eventDispatcher = (k2.MediaSourceEventDispatcher) owner;
        s2.MediaLoadData mediaLoadData = (s2.MediaLoadData) extra;
        MediaSourceEventListener eventListener = (MediaSourceEventListener) listener;
        eventListener.onDownstreamFormatChanged(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, mediaLoadData);
    }

    /**
     * Kind 12 tears down the session's configured surfaces, releases one use of the given surface
     * and returns the session's opening blocker. Every other kind checks the list of surfaces that
     * a getSurface step produced and turns it into a future.
     */
    @Override
    public d0.ListenableFuture apply(Object input) {
        switch (kind) {
            case 12: {
                SynchronizedCaptureSession session = (SynchronizedCaptureSession) owner;
                UseCountedSurface deferrableSurface = (UseCountedSurface) extra;
                session.closeConfiguredSurfaces();
                deferrableSurface.decrementUseCount();
                return session.getOpeningBlocker();
            }
            default: {
                s.SynchronizedCaptureSessionBaseImpl session = (s.SynchronizedCaptureSessionBaseImpl) owner;
                ArrayList deferrableSurfaces = (ArrayList) extra;
                // input and extra are parallel lists: the position of a null in the resolved
                // surfaces is used to pick the matching DeferrableSurface from extra.
                List surfaces = (List) input;
                Logger.debug("SyncCaptureSessionBase", "[" + session + "] getSurface done with results: " + surfaces);
                d0.ImmediateFuture result;
                // Empty is checked before null, so an empty list always fails with
                // IllegalArgumentException. For a list [s0, null, null], indexOf(null) is 1, so
                // the exception names deferrableSurfaces.get(1), and only that first null is
                // reported.
                if (surfaces.isEmpty()) {
                    IllegalArgumentException cause = new IllegalArgumentException("Unable to open capture session without surfaces");
                    // The exception goes back inside a d0.ImmediateFuture rather than being
                    // thrown, so apply itself returns normally on every path.
                    result = new d0.ImmediateFuture(1, cause);
                } else if (surfaces.contains(null)) {
                    SurfaceClosedException closed = new SurfaceClosedException("Surface closed", (DeferrableSurface) deferrableSurfaces.get(surfaces.indexOf(null)));
                    result = new d0.ImmediateFuture(1, closed);
                } else {
                    // When every surface is present, the same list is passed on unchanged as the
                    // successful value.
                    result = d0.Futures.immediateFuture(surfaces);
                }
                return result;
            }
        }
    }

    /**
     * Forwards the event to the listener in extra but passes owner as the reader, not the reader
     * that fired. The reader argument is not used in either branch.
     */
    @Override
    public void onImageAvailable(ImageReaderProxy reader) {
        switch (kind) {
            case 0:
                ChannelDispatcher channelDispatcher = (ChannelDispatcher) owner;
                OnImageAvailableListener listener = (OnImageAvailableListener) extra;
                // A null owner fails here with NullPointerException before the listener is
                // reached, so the listener is never called with null.
                Objects.requireNonNull(channelDispatcher);
                listener.onImageAvailable(channelDispatcher);
                break;
            default:
                ImageReaderProxy ownerReader = (ImageReaderProxy) owner;
                OnImageAvailableListener callback = (OnImageAvailableListener) extra;
                Objects.requireNonNull(ownerReader);
                callback.onImageAvailable(ownerReader);
        }
    }

    /**
     * Chooses DEFAULT or YUV from the request's dynamic range and the transformation info, then
     * applies the choice to the processor's GL renderer.
     */
    public void updateInputFormat(z.TransformationInfo info) {
        i0.DefaultSurfaceProcessor processor = (i0.DefaultSurfaceProcessor) owner;
        SurfaceRequest surfaceRequest = (SurfaceRequest) extra;
        Objects.requireNonNull(processor);
        k0.InputFormat inputFormat = k0.InputFormat.DEFAULT;
        // YUV is chosen only when the request's dynamic range is 10-bit HDR and
        // info.hasCameraTransform holds. The renderer reloads through
        // useAndConfigureProgramWithTexture only when the format actually changes.
        if (surfaceRequest.dynamicRange.is10BitHdr() && info.hasCameraTransform) {
            inputFormat = k0.InputFormat.YUV;
        }
        i0.OpenGlRenderer renderer = processor.glRenderer;
        // The renderer's initialized flag and its GL thread are checked before any renderer field
        // is read or written.
        k0.GLUtils.checkInitializedOrThrow(renderer.initialized, true);
        k0.GLUtils.checkGlThreadOrThrow(renderer.glThread);
        if (renderer.currentInputFormat != inputFormat) {
            renderer.currentInputFormat = inputFormat;
            renderer.useAndConfigureProgramWithTexture(renderer.externalTextureId);
        }
    }

    /**
     * The score is only ever 1 or 0, so a caller ranking decoders with it can only separate
     * supported codecs from unsupported ones.
     */
    @Override
    public int getScore(Object decoderInfo) {
        Context context = (Context) owner;
        androidx.media3.common.Format format = (androidx.media3.common.Format) extra;
        o2.MediaCodecInfo codecInfo = (o2.MediaCodecInfo) decoderInfo;
        // For example, a codec whose mimeType equals neither the format's sampleMimeType nor its
        // alternative MIME type scores 0, and the capability checks are then skipped.
        String codecMimeType = codecInfo.mimeType;
        // The codec's mimeType must match format.sampleMimeType or
        // MediaCodecUtil.getAlternativeCodecMimeType(format). It then returns 1 only if both the
        // profile-and-level check and the audio bit depth check pass.
        if (!codecMimeType.equals(format.sampleMimeType) && !codecMimeType.equals(MediaCodecUtil.getAlternativeCodecMimeType(format))) {
            return 0;
        }

        return codecInfo.isCodecProfileAndLevelSupported(context, format, false) && codecInfo.isCompressedAudioBitDepthSupported(format)
            ? 1 : 0;
    }

    /**
     * Builds the data source chain for one data type. A ConfigProvider and a k_2 factory carry the
     * user agent and a copy of the request headers. That factory is wrapped in g0_2 with the
     * context, then in VideoCacheManager's cache layer, optionally in an EtagKeyedFactory, and
     * finally in a PlayerDataSource bound to the source factory's connection pool.
     */
    @Override
    public b2.DataSource createDataSource(int dataType) {
        app.bridge2.PlaybackSourceFactory sourceFactory = (app.bridge2.PlaybackSourceFactory) owner;
        Context context = (Context) extra;
        app.provider.ConfigProvider configProvider = new app.provider.ConfigProvider(dataType, 2, sourceFactory);
        a9.k_2 factory = new a9.k_2(configProvider);
        factory.c = sourceFactory.userAgent;

        // Headers are read from the source factory each time this runs, so changes to
        // requestHeaders affect only data sources created afterwards.
        HashMap requestHeaders = sourceFactory.requestHeaders;
        // The factory receives the copy from copyHeaders, while wrapWithCache receives the original map.
        HashMap requestHeaderCopy = VideoCacheManager.copyHeaders(requestHeaders);
        ((g0_2) factory.defaultRequestProperties).clearAndSet(requestHeaderCopy);

        g0_2 cacheDataSourceFactory = new g0_2(context, factory);
        b2.DataSourceFactory dataSourceFactory = VideoCacheManager.wrapWithCache(cacheDataSourceFactory, requestHeaders, sourceFactory.bytesTransferred);
        app.concurrent.ExecutorPool connectionPool = sourceFactory.connectionPool;
        app.bridge2.HttpCacheKeys httpCache = sourceFactory.diskCache;
        // The EtagKeyedFactory wrapper applies only when diskCache is set and the argument is 1 or 2.
        if (httpCache != null && (dataType == 1 || dataType == 2)) {
            // When applied, the EtagKeyedFactory sits outside the cache wrapper and directly
            // inside PlayerDataSource, with the value 1 passed through unchanged.
            dataSourceFactory = new EtagKeyedFactory(httpCache, dataSourceFactory, 1);
        }

        return new qc.PlayerDataSource(connectionPool, dataSourceFactory);
    }

    /**
     * Gives the same final PlayerDataSource wrapping as the typed overload, but uses the prebuilt
     * factory in extra, with no header, cache or etag setup.
     */
    @Override
    public b2.DataSource createDataSource() {
        app.concurrent.ExecutorPool connectionPool = (app.concurrent.ExecutorPool) owner;
        b2.DataSourceFactory dataSourceFactory = (b2.DataSourceFactory) extra;
        // A null pool fails here rather than later inside PlayerDataSource.
        Objects.requireNonNull(connectionPool);
        return new qc.PlayerDataSource(connectionPool, dataSourceFactory);
    }

    /**
     * Starts the job that kind selects, hands it the completer, and returns a label naming the
     * job. The label is a fixed string in every branch except the default one, and no branch here
     * completes the completer itself.
     */
    @Override
    public Object attachCompleter(final ResultCompleter callback) {
        switch (kind) {
            case 3: {
                i0.DefaultSurfaceProcessor processor = (i0.DefaultSurfaceProcessor) owner;
                final DynamicRange dynamicRange = (DynamicRange) extra;
                Map<String, ?> defaultSettings = Collections.EMPTY_MAP;
                // The completer is passed into InitGlRendererTask together with the dynamic range.
                // executeSafely receives that task and a NoOpTask, and this method returns the
                // label at once.
                processor.executeSafely(new b3.InitGlRendererTask(processor, dynamicRange, callback), new s.NoOpTask());
                return "Init GlRenderer";
            }
            case 6: {
                j0.DualSurfaceProcessor processor = (j0.DualSurfaceProcessor) owner;
                final DynamicRange dynamicRange = (DynamicRange) extra;
                Map<String, ?> defaultSettings = Collections.emptyMap();
                // Same sequence as kind 3, for the dual-surface processor.
                processor.executeSafely(new b3.InitGlRendererTask(processor, dynamicRange, callback), new s.NoOpTask());
                return "Init GlRenderer";
            }
            case 7: {
                n0.ProcessCameraProvider cameraProvider = (n0.ProcessCameraProvider) owner;
                CameraX cameraX = (CameraX) extra;
                jd.h.e(cameraProvider, "this$0");
                // The future chain is built and its listener attached while cameraProvider.lock is
                // held, so concurrent calls set up their chains one at a time.
                synchronized (cameraProvider.lock) {
                    d0.ListenableFuture future1 = d0.ListenableFuture.from(d0.ImmediateFuture.NULL_FUTURE);
                    AsyncFunctionDispatcher asyncFunction = new AsyncFunctionDispatcher(25, new j1.IndexedFunction(2, cameraX));
                    // transformAsync chains the AsyncFunctionDispatcher, which wraps cameraX,
                    // after the starting future on the direct executor. The listener added next
                    // routes the outcome, with cameraX, to the completer through
                    // IndexedProviderCallback.
                    d0.ListenableFuture future2 = d0.Futures.transformAsync(future1, asyncFunction, CameraXExecutors.directExecutor());
                    gc.IndexedProviderCallback futureCallback = new gc.IndexedProviderCallback(callback, cameraX, 28, false);
                    c0.DirectExecutor executor = CameraXExecutors.directExecutor();
                    future2.addListener(new d0.CallbackListener(0, future2, futureCallback), executor);
                }

                return "ProcessCameraProvider-initializeCameraX";
            }
            case 16: {
                CameraX cameraX = (CameraX) owner;
                Context context = (Context) extra;

                Executor cameraExecutor = cameraX.cameraExecutor;
                // The timestamp is taken before the task is posted, so the init task receives the
                // moment initialisation was requested rather than the moment it starts.
                long sessionTimestamp = SystemClock.elapsedRealtime();
                // The init task is queued on cameraX's camera executor and is also given that same
                // executor, the value 1, the completer and the timestamp.
                cameraExecutor.execute(new CameraXInitTask(
                    cameraX,
                    context,
                    cameraExecutor,
                    1,
                    callback,
                    sessionTimestamp));

                return "CameraX initInternal";
            }
            default: {
                SurfaceRequest surfaceRequest = (SurfaceRequest) owner;
                AtomicReference callbackRef = (AtomicReference) extra;
                // The default branch starts nothing. It only stores the completer in the shared
                // AtomicReference, so whoever holds that reference can complete it later, and any
                // earlier completer stored there is replaced.
                callbackRef.set(callback);

                String surfaceDebugTag = "SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")";
                return surfaceDebugTag;
            }
        }
    }

    /**
     * Asks the registry for the primitive of the entry's key, typed by the wrapper's input
     * primitive class. A GeneralSecurityException from the registry propagates to the caller.
     */
    public Object unwrapKey(z8.KeysetEntry wrappedKey) throws GeneralSecurityException {
        PrimitiveRegistry registry = (PrimitiveRegistry) owner;
        PrimitiveWrapper wrapper = (PrimitiveWrapper) extra;
        return registry.getPrimitive(wrappedKey.getKey(), wrapper.getInputPrimitiveClass());
    }

    /**
     * Parses the stream with the wrapped parser while every byte read is hashed with SHA-256. For
     * media playlists, it then records which segment URLs belong to this manifest in the cache's
     * metadataMap and rebuilds the cache's combined headers map.
     */
    @Override
    public Object parse(Uri manifestUri, InputStream inputStream) throws IOException {
        app.bridge2.HttpCacheKeys httpCache = (app.bridge2.HttpCacheKeys) owner;
        Parser parser = (Parser) extra;
        Objects.requireNonNull(httpCache);

        MessageDigest messageDigest;
        try {
            // SHA-256 is a digest that every Java platform must provide, so this path is not
            // expected. It is rethrown unchecked because parse declares only IOException.
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }

        DigestInputStream digestStream = new DigestInputStream(inputStream, messageDigest);
        // The digest covers only the bytes the parser actually reads through the stream, so any
        // unread tail does not affect the hash.
        m2.Playlist parsedPlaylist = (m2.Playlist) parser.parse(manifestUri, digestStream);
        // Other playlist types skip hashing and the cache and are returned as parsed.
        if (parsedPlaylist instanceof m2.MediaPlaylist) {
            m2.MediaPlaylist parsedManifest = (m2.MediaPlaylist) parsedPlaylist;
            // digest() is called only after parsing has finished, and the hex form is the etag
            // given to every KeyMapper built for this manifest.
            byte[] digest = messageDigest.digest();
            String manifestEtag = app.bridge2.HttpCacheKeys.toHex(digest);

            // The per-manifest put and the rebuild of headers both happen under the cache object's
            // monitor, so code that synchronizes on the same object never sees headers out of step
            // with metadataMap.
            synchronized (httpCache) {
                HashMap mapping = new HashMap<>();
                // Variant URLs are mapped only for an ended, clear playlist. Otherwise an empty
                // mapping replaces any earlier one for this URI.
                if (parsedManifest.hasEndTag && parsedManifest.protectionSchemes == null) {
                    ImmutableList segments = parsedManifest.segments;
                    int segmentCount = segments.size();

                    int segmentIndex = 0;
                    while (segmentIndex < segmentCount) {
                        m2.SegmentBase segment = (m2.Segment) segments.get(segmentIndex);

                        // Each URL is resolved against the playlist's baseUri before use.
                        // computeIfAbsent keeps the first result for a repeated URL, so an init
                        // segment shared by many segments is mapped once.
                        mapping.computeIfAbsent(y1.UriUtil.resolve(parsedManifest.baseUri, segment.url).toString(), new app.bridge2.KeyMapper(httpCache, manifestEtag));
                        m2.SegmentBase initSegment = segment.initSegment;
                        if (initSegment != null) {
                            mapping.computeIfAbsent(y1.UriUtil.resolve(parsedManifest.baseUri, initSegment.url).toString(), new app.bridge2.KeyMapper(httpCache, manifestEtag));
                        }

                        ++segmentIndex;
                    }
                }

                // The mapping is keyed by baseUri, so parsing the same playlist again replaces its
                // earlier entry instead of adding to it.
                httpCache.metadataMap.put(parsedManifest.baseUri, mapping);
                HashMap updatedMapping = new HashMap<>();
                // headers is rebuilt from every stored mapping. When a URL appears under several
                // manifests, the one iterated last wins, and HashMap iteration order is
                // unspecified.
                for (Map sourceMapping : (Collection<Map>) httpCache.metadataMap.values()) {
                    updatedMapping.putAll(sourceMapping);
                }
                httpCache.headers = updatedMapping;
            }

            return parsedPlaylist;
        } else {
            return parsedPlaylist;
        }
    }

    /**
     * Fixes kind to 3, the attachCompleter branch for a DefaultSurfaceProcessor.
     */
    public MultiplexCallbacks(i0.DefaultSurfaceProcessor owner, DynamicRange extra) {
        kind = 3;
        Map defaultSettings = Collections.EMPTY_MAP;
        this.owner = owner;
        this.extra = extra;
    }

    /**
     * Fixes kind to 6, the attachCompleter branch for a DualSurfaceProcessor.
     */
    public MultiplexCallbacks(j0.DualSurfaceProcessor owner, DynamicRange extra) {
        kind = 6;
        Map defaultSettings = Collections.EMPTY_MAP;
        this.owner = owner;
        this.extra = extra;
    }
}
