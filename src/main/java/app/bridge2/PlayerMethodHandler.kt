/*
 * Routes a single platform-channel call to one fixed player action, chosen by the integer given at
 * construction rather than by anything in the call. Each branch casts the player to BasePlayer
 * inside a try, runs one playback, track, volume, speed or seek action, and wraps its return value
 * with ResultWrapper.wrap. Any Throwable from that block becomes a three-string list instead, and
 * both outcomes go back through result.success, so the caller must tell success from failure by
 * the list's shape. Arguments, where needed, arrive as a positional List read before the try.
 */
package app.bridge2

import android.util.Log
import handler.MethodCallHandler
import reply.MethodResult
import y2.ParametersBuilder
import y2.TrackSelectionParameters
import wrapper.ResultWrapper

/**
 * operation stays fixed for the handler's lifetime; values 0 to 11 select named actions, and every
 * other value, negative ones included, falls through to the seek branch.
 */
class PlayerMethodHandler(val player: PlayerConstants, val operation: Int) :
    MethodCallHandler {
    /**
     * call is only read by operations 3, 4, 6, 8, 9 and the seek branch; the other branches ignore
     * it, so null is accepted there.
     */
    override fun onMethodCall(call: Any?, result: MethodResult) {
        when (operation) {
            0 -> {
                val wrapped: List<Any?> = try {
                    ResultWrapper.wrap((player as BasePlayer).player.play())
                } catch (e: Throwable) {
                    // Error shape: the exception's simple class name, its toString, then one
                    // string joining the cause and the full stack trace from
                    // Log.getStackTraceString.
                    listOf(
                        e.javaClass.simpleName,
                        e.toString(),
                        "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                    )
                }
                // success is used even when wrapped holds the error list; result.error is never
                // called anywhere in this handler.
                result.success(wrapped)
            }
            1 -> {
                val wrapped: List<Any?> = try {
                    ResultWrapper.wrap((player as BasePlayer).player.pause())
                } catch (e: Throwable) {
                    listOf(
                        e.javaClass.simpleName,
                        e.toString(),
                        "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                    )
                }
                result.success(wrapped)
            }
            2 -> {
                val wrapped: List<Any?> = try {
                    ResultWrapper.wrap((player as BasePlayer).audioTracks)
                } catch (e: Throwable) {
                    listOf(
                        e.javaClass.simpleName,
                        e.toString(),
                        "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                    )
                }
                result.success(wrapped)
            }
            3 -> {
                // These casts run outside the try, so a wrong argument type or a list shorter than
                // two raises straight out of onMethodCall instead of producing the error list.
                // Integers must arrive as Long; an Int element fails the cast.
                val args = call as List<Any?>
                // The group index comes first and the track index second.
                val groupIndex = args[0] as Long
                val trackIndex = args[1] as Long
                val wrapped: List<Any?> = try {
                    (player as BasePlayer).selectAudioTrack(groupIndex, trackIndex)
                    // selectAudioTrack yields nothing to return, so the reply is the wrapped null.
                    ResultWrapper.wrap(null)
                } catch (e: Throwable) {
                    listOf(
                        e.javaClass.simpleName,
                        e.toString(),
                        "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                    )
                }
                result.success(wrapped)
            }
            4 -> {
                val args = call as List<Any?>
                // As with the track indices, this Boolean cast sits outside the try, so a bad
                // argument is not turned into the error list.
                val isLooping = args[0] as Boolean
                val wrapped: List<Any?> = try {
                    (player as BasePlayer).setRepeatOne(isLooping)
                    ResultWrapper.wrap(null)
                } catch (e: Throwable) {
                    listOf(
                        e.javaClass.simpleName,
                        e.toString(),
                        "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                    )
                }
                result.success(wrapped)
            }
            5 -> {
                val wrapped: List<Any?> = try {
                    ResultWrapper.wrap((player as BasePlayer).videoTracks)
                } catch (e: Throwable) {
                    listOf(
                        e.javaClass.simpleName,
                        e.toString(),
                        "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                    )
                }
                result.success(wrapped)
            }
            6 -> {
                val args = call as List<Any?>
                // The group index comes first, then the track index.
                val groupIndex = args[0] as Long
                val trackIndex = args[1] as Long
                val wrapped: List<Any?> = try {
                    (player as BasePlayer).selectVideoTrack(groupIndex, trackIndex)
                    ResultWrapper.wrap(null)
                } catch (e: Throwable) {
                    listOf(
                        e.javaClass.simpleName,
                        e.toString(),
                        "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                    )
                }
                result.success(wrapped)
            }
            7 -> {
                val wrapped: List<Any?> = try {
                    // A missing track selector is turned into an IllegalStateException so it is
                    // reported through the same error list as every other failure.
                    val trackSelector = (player as BasePlayer).trackSelector
                        ?: throw IllegalStateException("Cannot enable auto video quality: track selector is null")
                    // Only the read of currentParameters holds the selector's lock; the later
                    // setParameters call runs after the lock is released.
                    val parameters: TrackSelectionParameters = synchronized(trackSelector.lock) {
                        trackSelector.currentParameters
                    }
                    // Rebuild the current parameters without the video constraints
                    val builder = ParametersBuilder(parameters)
                    // Everything else in the current parameters is carried into the builder
                    // unchanged; only the video constraints are dropped before the new parameters
                    // are applied.
                    builder.clearVideoConstraints()
                    trackSelector.setParameters(TrackSelectionParameters(builder))
                    ResultWrapper.wrap(null)
                } catch (e: Throwable) {
                    listOf(
                        e.javaClass.simpleName,
                        e.toString(),
                        "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                    )
                }
                result.success(wrapped)
            }
            8 -> {
                val args = call as List<Any?>
                // Volume and speed must arrive as Double; an integer-typed value fails this cast
                // before the try is entered.
                val volume = args[0] as Double
                val wrapped: List<Any?> = try {
                    (player as BasePlayer).setVolume(volume)
                    ResultWrapper.wrap(null)
                } catch (e: Throwable) {
                    listOf(
                        e.javaClass.simpleName,
                        e.toString(),
                        "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                    )
                }
                result.success(wrapped)
            }
            9 -> {
                val args = call as List<Any?>
                val speed = args[0] as Double
                val wrapped: List<Any?> = try {
                    (player as BasePlayer).setPlaybackSpeed(speed)
                    ResultWrapper.wrap(null)
                } catch (e: Throwable) {
                    listOf(
                        e.javaClass.simpleName,
                        e.toString(),
                        "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                    )
                }
                result.success(wrapped)
            }
            10 -> {
                val wrapped: List<Any?> = try {
                    (player as BasePlayer).request.closed = false

                    // closed (standby) is already false at this point. A failure in checkThread or
                    // setTrackEnabled still leaves it cleared, and operation 11 never sets it
                    // back.
                    val exoPlayer = (player as BasePlayer).player

                    // checkThread runs before setTrackEnabled, so if it throws, the track flag is
                    // left as it was and the error list is returned.
                    exoPlayer.checkThread()
                    exoPlayer.setTrackEnabled(1, true)
                    ResultWrapper.wrap(null)
                } catch (e: Throwable) {
                    listOf(
                        e.javaClass.simpleName,
                        e.toString(),
                        "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                    )
                }
                result.success(wrapped)
            }
            11 -> {
                val wrapped: List<Any?> = try {
                    val exoPlayer = (player as BasePlayer).player
                    exoPlayer.checkThread()
                    // Mirrors operation 10 on the same track index with false, again only after
                    // checkThread succeeds.
                    exoPlayer.setTrackEnabled(1, false)
                    ResultWrapper.wrap(null)
                } catch (e: Throwable) {
                    listOf(
                        e.javaClass.simpleName,
                        e.toString(),
                        "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                    )
                }
                result.success(wrapped)
            }
            else -> {
                val args = call as List<Any?>
                // The seek position is read as a Long from the first argument; a missing or
                // differently typed value fails here, outside the try.
                val time = args[0] as Long
                val wrapped: List<Any?> = try {
                    var metrics = (player as BasePlayer).eventMetrics
                    // The counter starts from 0L when the key is absent, so the first seek stores
                    // 1L and a stored 4L becomes 5L; a non-Long value under that key throws
                    // ClassCastException inside the try, and the seek is then skipped.
                    var nativeSeeks = (metrics.getOrDefault("native_seek_requests", 0L) as Long) + 1L
                    // The counter is written before seekTo, so it is incremented even if the seek
                    // itself throws; seekTo then receives currentIndex(), so only the position
                    // within the current item changes.
                    metrics["native_seek_requests"] = nativeSeeks
                    (player as BasePlayer).player.seekTo(
                        time,
                        (player as BasePlayer).player.currentIndex()
                    )
                    ResultWrapper.wrap(null)
                } catch (e: Throwable) {
                    listOf(
                        e.javaClass.simpleName,
                        e.toString(),
                        "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                    )
                }
                result.success(wrapped)
            }
        }
    }
}
