/*
 * Routes callbacks from many unrelated interfaces through one class: each instance stores an
 * integer kind and a single captured delegate, and every interface method casts delegate to the
 * type it needs and forwards its arguments there. Methods with several behaviours branch on kind,
 * while the rest ignore kind and depend only on the delegate's type. A mismatch between kind and
 * delegate type is not caught at construction and only shows up as a ClassCastException when that
 * callback fires. Most secondary constructors fix the kind themselves and keep just one of their
 * arguments as delegate; one takes the kind from its caller.
 */
package app.dispatch

import app.network.EventListener
import app.network.ListenerFactory

import android.util.Log

import androidx.camera.core.impl.ImageReaderProxy

import app.extract.CaptionUtil
import app.extract.StreamMetadata
import app.extract.TimeConverter

import player.engine.DecoderInfo
import app.video.PlayerHolder
import media.VideoSize

import app.capture.ImageCaptureNode

import app.function.Mapper

import java.io.IOException

import app.track.CaptionReader

import app.logging.Logger
import util.ThreadAssert

import org.json.JSONException
import org.json.JSONObject

import app.bridge2.CacheKeyProvider
import app.bridge2.HttpCacheKeys

import playback.PlaybackEvents
import app.player.PlayerAttributes
import v1.PlayerListener as PlayerEventListener
import v1.MediaMetadata
import v1.Tracks

import app.chunk.LoadInfo

import app.stream.StreamCallback

import player.events.PlayerListener
import player.events.EventTime

import util.ListenerEvent
import app.media.MediaUtil
import media.ByteReader
import app.media.SampleConsumer

import channel.MethodInvocation
import channel.CallHandler
import reply.MethodReply
import reply.MethodResult

import futures.ResultCompleter
import futures.CompleterResolver

import futures.AsyncTransform
import app.arch.Mapping

import app.frames.EncodedFrame
import app.frames.FrameQueue
import app.frames.FrameSample

import app.codec.FrameSink
import app.bytes.FrameEncoder
import app.text.TextCues
import decoding.DecoderStats

import app.surface.SettableSurface
import app.surface.SurfaceOutputEntry

import app.sensors.SensorsPlugin
import app.keys.PendingKeyEvent
import b2.DataSpec
import app.calls.Call
import concurrent.ListenableResult
import app.image.ProcessingResult

/**
 * One class implementing several callback interfaces: [kind] selects the behaviour and
 * [delegate] holds the captured value each callback works on.
 */

/** Which callback this instance implements. */
private const val K_BITMAP_CALLBACK_V2 = 1
/**
 * Only kind values named in some when branch change behaviour; any other integer falls to that
 * method's else branch.
 */
private const val K_FORMAT_CALLBACK_V2     = 5
private const val K_LOAD_EVENT_LISTENER     = 6
private const val K_ASSET_RESOLVE_CALLBACK     = 7
private const val K_UPREADER_CALLBACK     = 8
private const val K_ICONTROLLER_CALLBACK     = 9
private const val K_GEAR_LIST_CALLBACK     = 10
private const val K_RENDER_STATE_LISTENER     = 12
private const val K_RENDER_STATS_LISTENER     = 13
private const val K_TRC_USAGE_LISTENER     = 14
private const val K_USAGE_LISTENER_FACTORY     = 15
private const val K_ERROR_CALLBACK     = 16
private const val K_CACHE_KEY_PROVIDER     = 20
private const val K_OPENGL_SEARCH_CALLBACK     = 23

/**
 * The same instance may be handed out as any of these interfaces, so the caller must build it with
 * the kind and delegate type that the invoked method expects, e.g. K_CACHE_KEY_PROVIDER with a
 * SettableSurface delegate for waitForSessionUpdateId.
 */
class CallbackAdapter(
    val kind: Int,
    val delegate: Any,
) : androidx.camera.core.impl.OnImageAvailableListener, ListenerEvent, ListenerFactory, SampleConsumer, MethodResult, CompleterResolver, TimeConverter, StreamCallback, AsyncTransform, Mapping, CallHandler, app.bridge2.CacheKeyProvider {

    /**
     * Every kind not matched below, including K_ERROR_CALLBACK, takes the else branch and casts
     * delegate to DecoderStats.
     */
    override fun invoke(listener: Any) {
        // Each branch casts both delegate and listener: K_FORMAT_CALLBACK_V2 through
        // K_GEAR_LIST_CALLBACK notify a PlayerEventListener, and the remaining kinds notify a
        // PlayerListener.
        when (kind) {

            K_FORMAT_CALLBACK_V2 -> {
                (delegate as MediaMetadata).run { (listener as PlayerEventListener).onMetadata(this) }
            }
            K_LOAD_EVENT_LISTENER -> {
                (delegate as PlayerAttributes).run { (listener as PlayerEventListener).onAttributes(this) }
            }
            K_ASSET_RESOLVE_CALLBACK -> {
                (delegate as TextCues).run { (listener as PlayerEventListener).onCues(this) }
            }
            // Unlike its neighbours, this branch reads the player's metadata from the holder when
            // the event is dispatched instead of passing the captured value itself.
            K_UPREADER_CALLBACK -> {
                (delegate as PlayerHolder).run { (listener as PlayerEventListener).onMetadata(this.player.metadata) }
            }
            K_ICONTROLLER_CALLBACK -> {
                (delegate as Tracks).run { (listener as PlayerEventListener).onTracksChanged(this) }
            }
            K_GEAR_LIST_CALLBACK -> {
                (delegate as List<*>).run { (listener as PlayerEventListener).onItems(this) }
            }
            K_RENDER_STATE_LISTENER -> {
                (delegate as androidx.media3.common.Format).run { (listener as PlayerListener).onFormat(this) }
            }
            K_USAGE_LISTENER_FACTORY -> {
                (delegate as PlaybackEvents).run { (listener as PlayerListener).onEvents(this) }
            }
            K_RENDER_STATS_LISTENER -> {
                (delegate as VideoSize).run { (listener as PlayerListener).onVideoSize(this) }
            }
            K_TRC_USAGE_LISTENER -> {
                (delegate as EventTime).run { (listener as PlayerListener).onStart(this) }
            }
            else -> {
                (delegate as DecoderStats).run { (listener as PlayerListener).onDecoderRelease(this) }
            }
        }
    }

    override fun accept(value: Any) {
        // K_BITMAP_CALLBACK_V2 encodes and queues the sample; every other kind hands the raw
        // sample to a FrameSink unchanged.
        when (kind) {

            K_BITMAP_CALLBACK_V2 -> {
                (delegate as FrameQueue).run {
                    val sample = value as FrameSample
                    // The frame keeps the sample's timestamp but carries the payload encoded with
                    // the sample's own codec.
                    val frame = EncodedFrame(sample.timestamp, FrameEncoder.encode(sample.payload, sample.codec))
                    // The frame is queued before the threshold check, so it stays in frames
                    // whether or not it is processed now.
                    frames.add(frame)
                    // Process at once when no threshold is set or the sample has reached it.
                    val limit = threshold
                    // Example: with limit 5000, a sample at position 4999 is only queued, while
                    // one at position 5000 is queued and processed.
                    if (limit == -9223372036854775807L || sample.position >= limit) process(frame)
                }
            }
            else -> {
                (delegate as FrameSink).run { submit(value as FrameSample) }
            }
        }
    }

    /**
     * The mapped value must be a ListenableResult, or the cast throws ClassCastException.
     */
    override fun apply(input: Any): ListenableResult =
        (delegate as Mapper).run { map(input) } as ListenableResult

    /**
     * Ignores kind and looks the key up by the request URI's string form, returning whatever
     * headers hold for it, which may be null.
     */
    override fun cacheKey(request: DataSpec): String? =
        (delegate as HttpCacheKeys).run { headers[request.uri.toString()] }

    /**
     * Ignores call and returns the same delegate every time, so all calls share one listener.
     */
    override fun asFactory(call: Call): EventListener =
        delegate as EventListener

    override fun forward(timeUs: Long, buffer: ByteReader) {
        // Both branches write into the same CaptionReader outputs; K_OPENGL_SEARCH_CALLBACK uses
        // CaptionUtil.consume and every other kind uses consumeData.
        when (kind) {

            K_OPENGL_SEARCH_CALLBACK -> {
                (delegate as CaptionReader).run { CaptionUtil.consume(timeUs, buffer, outputs) }
            }
            else -> {
                (delegate as CaptionReader).run { CaptionUtil.consumeData(timeUs, buffer, outputs) }
            }
        }
    }

    override fun onImageAvailable(reader: ImageReaderProxy) {
        (delegate as ImageCaptureNode).run {
            // Any image acquired here is logged and closed at once and never passed on, so it is
            // not left open.
            try {
                // acquireLatestImage() may throw IllegalStateException; that is ignored.
                reader.acquireLatestImage()?.let {
                    ThreadAssert.checkMainThread()
                    Logger.warn("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: $it")
                    it.close()
                }
            } catch (ignored: IllegalStateException) {
                // no-op
            }
        }
    }

    /**
     * Converts microseconds to a sample index and clamps it to the stream, e.g. sampleRate 48000
     * and timeUs 1500000 give 72000, then limited to 0 through totalSamples minus 1.
     */
    override fun toFrameTime(timeUs: Long): Long =
        (delegate as StreamMetadata).run { MediaUtil.constrainValue(timeUs * sampleRate / 1000000L, 0L, totalSamples - 1L) }

    /**
     * Stores the completer on the delegate so it can be completed later, and returns a label
     * string describing what is awaited.
     */
    override fun waitForSessionUpdateId(completer: ResultCompleter): Any {
        return when (kind) {

            K_CACHE_KEY_PROVIDER -> {
                (delegate as SettableSurface).run {
                    // hashCode() resolves to the run receiver here, so the label carries the
                    // SettableSurface's hash, not this adapter's.
                    this.completer = completer
                    "SettableFuture hashCode: ${hashCode()}"
                }
            }
            else -> {
                (delegate as SurfaceOutputEntry).run {
                    // Any earlier closeCompleter on the entry is overwritten without being
                    // completed.
                    this.closeCompleter = completer
                    "SurfaceOutputImpl close future complete"
                }
            }
        }
    }

    override fun onMethodCall(call: MethodInvocation, result: MethodReply) {
        (delegate as SensorsPlugin).run {
            // Maps each sampling-period method name to its sensor's stream handler; an unknown
            // name yields null, so nothing changes and the reply is notImplemented.
            val handler = when (call.method) {
                "setAccelerationSamplingPeriod" -> this@run.accelerometerStreamHandler
                "setGyroscopeSamplingPeriod" -> this@run.gyroscopeStreamHandler
                "setUserAccelerometerSamplingPeriod" -> this@run.userAccelStreamHandler
                "setMagnetometerSamplingPeriod" -> this@run.magnetometerStreamHandler
                else -> null
            }
            
            // For a known method, call.arguments must be an Int, or the cast throws before any
            // reply is sent.
            handler?.samplingPeriod = call.arguments as Int
            // Re-register only a listener that is currently registered.
            handler?.listener?.let { registeredListener ->
                with(handler.sensorManager) {
                    // Unregistering and then registering again with the new period applies the
                    // change to a listener that is already receiving events; a handler without a
                    // listener only stores the period.
                    unregisterListener(registeredListener)
                    registerListener(handler.listener, handler.sensor, handler.samplingPeriod)
                }
            }

            when {
                // A known method replies success with null even when no listener was
                // re-registered.
                handler != null     -> result.success(null)
                else                -> result.notImplemented()
            }
        }
    }

    /**
     * Reports handled as true only when reply is a JSONObject whose handled field reads as true; a
     * null reply, or a missing or non-boolean field, reports false, and a reply of another type
     * fails the cast.
     */
    override fun success(reply: Any?) {
        (delegate as PendingKeyEvent).run {
            val obj: JSONObject? = reply as JSONObject?
            var handled = false

            if (obj != null) {
                try {
                    handled = obj.getBoolean("handled")
                } catch (e: JSONException) {
                    // The parse failure is only logged, and the callback below still fires with
                    // handled false.
                    Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
                }
            }
            (callback as KeyEventCallback).onKeyEventHandled(handled)
        }
    }

    /**
     * Performs the same mapping as apply but casts the result to ProcessingResult, while the
     * declared return type stays Any.
     */
    override fun transform(input: Any): Any =
        (delegate as Mapper).run { map(input) } as ProcessingResult

    /**
     * The eventTime and decoderInfo arguments are not kept, and only format becomes delegate.
     */
    constructor(eventTime: EventTime, format: androidx.media3.common.Format, decoderInfo: DecoderInfo) :
            this(K_RENDER_STATE_LISTENER, format)
    /**
     * Drops eventTime and takes the kind from the caller, who must pair callbackKind with a target
     * of the type that kind's branches cast to.
     */
    constructor(eventTime: EventTime, target: Any, callbackKind: Int) :
            this(callbackKind, target)
    constructor(eventTime: EventTime, text: String) :
            this(K_TRC_USAGE_LISTENER, eventTime)
    /**
     * Only decoderStats is kept as delegate. The other arguments are dropped.
     */
    constructor(eventTime: EventTime, loadInfo: LoadInfo, decoderStats: DecoderStats, error: IOException, st: Boolean):
            this(K_ERROR_CALLBACK, decoderStats)
}
