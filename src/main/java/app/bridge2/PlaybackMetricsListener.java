/*
 * Records startup timing and failure diagnostics on the shared BasePlayer as analytics callbacks
 * arrive. Timings go into player.eventMetrics, mostly through putIfAbsent so the first value of
 * each key wins, and are measured against player.creationTimeMs; load durations are summed per
 * media type instead. Format, decoder and error details go to player.diagnostics, which is
 * reported under a named event at the end of those callbacks. Load metrics stop once
 * player.firstFrameRendered is set. The first-frame callback proceeds only for the surface
 * currently bound in player.surfaceState, which it then marks rendered.
 */
package app.bridge2;

import android.util.Log;

import io.flutter.view.TextureRegistry;

import java.util.HashMap;

public final class PlaybackMetricsListener implements g2.AnalyticsListener {
    public final TextureRegistry.SurfaceProducer surfaceProducer;
    public final BasePlayer player;

    public PlaybackMetricsListener(final BasePlayer basePlayer, final TextureRegistry.SurfaceProducer producer) {
        player = basePlayer;
        surfaceProducer = producer;
    }

    @Override
    public void onAudioDecoderInitialized(final long elapsedRealtimeMs, final long nanoTimeNs) {
        final var metrics = player.eventMetrics;
        // The second argument is stored as received; only the ready time below is made relative to
        // creationTimeMs.
        metrics.putIfAbsent("native_audio_decoder_ms", nanoTimeNs);
        // For example, a player created at 10000 ms whose audio decoder is ready at 10450 ms
        // stores 450.
        metrics.putIfAbsent("native_audio_decoder_ready_ms", elapsedRealtimeMs - player.creationTimeMs);
    }

    @Override
    public void onVideoInputFormatChanged(final androidx.media3.common.Format format) {
        player.diagnostics.recordFormat(format);
        player.diagnostics.report("video_input_format");
    }

    @Override
    public void onVideoDecoderReleased(final g2.AnalyticsEventTime event) {
        Log.i("DemoVideoRelease", "stage=video_decoder_released player_id=" + player.playerId + " event_realtime_ms=" + event.realtimeMs);
    }

    @Override
    public void onLoadStarted(final v2.LoadEventInfo loadEventInfo, final s2.MediaLoadData mediaLoadData) {
        final String mediaType;
        final var metrics = player.eventMetrics;
        final var dataType = mediaLoadData.dataType;
        // Once the first frame has rendered, later loads are not recorded.
        if (player.firstFrameRendered) {
            return;
        } else if (dataType == 4) {
            mediaType = "manifest";
        } else if (dataType == 1) {
            mediaType = "media";
        } else {
            mediaType = "other";
        }
        final var startTimeMs = loadEventInfo.elapsedRealtimeMs - player.creationTimeMs;
        // For example, a media load (dataType 1) starting 300 ms after creation writes
        // native_media_start_ms=300 and native_media_data_type=1, unless those keys already exist.
        metrics.putIfAbsent("native_" + mediaType + "_start_ms", startTimeMs);
        metrics.putIfAbsent("native_" + mediaType + "_data_type", (long) dataType);
    }

    @Override
    public void onLoadCompleted(final v2.LoadEventInfo loadEventInfo, final s2.MediaLoadData mediaLoadData) {
        if (player.firstFrameRendered) {
            return;
        }
        final String mediaType;
        final var dataType = mediaLoadData.dataType;
        if (dataType == 4) {
            mediaType = "manifest";
        } else if (dataType == 1) {
            mediaType = "media";
        } else {
            mediaType = "other";
        }
        // Unlike start times, durations accumulate across loads of the same type. Two manifest
        // loads of 120 and 80 ms leave native_manifest_load_ms at 200.
        final var duration = loadEventInfo.loadDurationMs;
        final var key = "native_" + mediaType + "_load_ms";
        // The cast expects any existing value under this key to be a Long.
        player.eventMetrics.put(
                key,
                (Long) player.eventMetrics.getOrDefault(key, (long) 0)
                        + duration
        );
    }

    @Override
    public void onFirstFrameRendered(final long positionMs, final Object output) {
        // Acts only on the first matching frame for the current output surface at or past
        // boundAtMs. A frame for an older surface or an earlier position is ignored.
        if (!player.released
                && surfaceProducer != null
                && !player.surfaceState.rendered
                && player.surfaceState.surface != null
                && player.surfaceState.surface == output
                && positionMs >= player.surfaceState.boundAtMs
        ) {
            // Setting rendered before the follow-up work makes a repeated callback for the same
            // surface fail the check above.
            player.surfaceState.rendered = true;
            BasePlayer.handleFirstFrame(player);
            // The pending progressTask is no longer needed once this frame is accepted.
            player.mainHandler.removeCallbacks(player.progressTask);
            player.notifySurfaceChange("surface_frame");
        }
    }

    @Override
    public void onPlaybackError(final v1.PlaybackException error) {
        // Reports the player state before any error details are added.
        player.reportState("video_error_snapshot");
        // snapshot is the diagnostics payload map itself, so values put here directly appear in
        // the same report as those added through diagnostics.put.
        final HashMap snapshot = player.diagnostics.payload;
        snapshot.put("native_error_code", error.code);
        // Codes not listed fall to the default: 1000000 or above gives "custom error code",
        // anything else "invalid error code". For example, 2001 gives
        // ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, and 1000005 gives "custom error code".
        player.diagnostics.put("native_error_name", switch (error.code) {
            case 1000 -> "ERROR_CODE_UNSPECIFIED";
            case 1001 -> "ERROR_CODE_REMOTE_ERROR";
            case 1002 -> "ERROR_CODE_BEHIND_LIVE_WINDOW";
            case 1003 -> "ERROR_CODE_TIMEOUT";
            case 1004 -> "ERROR_CODE_FAILED_RUNTIME_CHECK";
            case 2000 -> "ERROR_CODE_IO_UNSPECIFIED";
            case 2001 -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
            case 2002 -> "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
            case 2003 -> "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
            case 2004 -> "ERROR_CODE_IO_BAD_HTTP_STATUS";
            case 2005 -> "ERROR_CODE_IO_FILE_NOT_FOUND";
            case 2006 -> "ERROR_CODE_IO_NO_PERMISSION";
            case 2007 -> "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
            case 2008 -> "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
            case 3001 -> "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
            case 3002 -> "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
            case 3003 -> "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
            case 3004 -> "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
            case 4001 -> "ERROR_CODE_DECODER_INIT_FAILED";
            case 4002 -> "ERROR_CODE_DECODER_QUERY_FAILED";
            case 4003 -> "ERROR_CODE_DECODING_FAILED";
            case 4004 -> "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
            case 4005 -> "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
            case 4006 -> "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
            case 5001 -> "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
            case 5002 -> "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
            case 5003 -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
            case 5004 -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
            case 6000 -> "ERROR_CODE_DRM_UNSPECIFIED";
            case 6001 -> "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
            case 6002 -> "ERROR_CODE_DRM_PROVISIONING_FAILED";
            case 6003 -> "ERROR_CODE_DRM_CONTENT_ERROR";
            case 6004 -> "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
            case 6005 -> "ERROR_CODE_DRM_DISALLOWED_OPERATION";
            case 6006 -> "ERROR_CODE_DRM_SYSTEM_ERROR";
            case 6007 -> "ERROR_CODE_DRM_DEVICE_REVOKED";
            case 6008 -> "ERROR_CODE_DRM_LICENSE_EXPIRED";
            case 7000 -> "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
            case 7001 -> "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
            case -3 -> "ERROR_CODE_BAD_VALUE";
            case -2 -> "ERROR_CODE_INVALID_STATE";
            case -100 -> "ERROR_CODE_DISCONNECTED";
            case -6 -> "ERROR_CODE_NOT_SUPPORTED";
            case -4 -> "ERROR_CODE_PERMISSION_DENIED";
            case -104 -> "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
            case -105 -> "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
            case -106 -> "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
            case -107 -> "ERROR_CODE_SKIP_LIMIT_REACHED";
            case -108 -> "ERROR_CODE_SETUP_REQUIRED";
            case -109 -> "ERROR_CODE_END_OF_PLAYLIST";
            case -110 -> "ERROR_CODE_CONTENT_ALREADY_PLAYING";
            case -102 -> "ERROR_CODE_AUTHENTICATION_EXPIRED";
            case -103 -> "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
            default -> error.code >= 1000000 ? "custom error code" : "invalid error code";
        });
        // Renderer name, format and format support are only available on this subtype.
        if (error instanceof f2.ExoPlaybackException info) {
            player.diagnostics.recordFormat(info.rendererFormat);
            player.diagnostics.put("renderer_name", info.rendererName);
            snapshot.put("renderer_format_support", info.rendererFormatSupport);
        }
        // Walks the error itself and up to five of its causes
        Throwable cause = error;
        var depth = 0;
        while (cause != null && depth < 6) {
            // Keys run from cause_0 for the error itself to at most cause_5. A chain of three
            // throwables writes cause_0 to cause_2.
            player.diagnostics.put("cause_" + depth, cause.getClass().getSimpleName());
            if (cause instanceof o2.DecoderInitializationException decoder) {
                player.diagnostics.put("decoder_mime", decoder.mimeType);
                player.diagnostics.put("decoder_diagnostic", decoder.diagnosticInfo);
                // Marks a decoder failure. onVideoDecoderInitialized sets the same key to true on a
                // successful initialization.
                snapshot.put("decoder_initialized", false);
                // Codec name and hardware or software flags are added only when codecInfo is
                // present.
                if (decoder.codecInfo != null) {
                    player.diagnostics.put("failed_decoder", decoder.codecInfo.name);
                    snapshot.put("decoder_hardware_accelerated", decoder.codecInfo.hardwareAccelerated);
                    snapshot.put("decoder_software_only", decoder.codecInfo.softwareOnly);
                }
            }
            cause = cause.getCause();
            depth++;
        }
        // Sent once, after the whole cause chain has been recorded.
        player.diagnostics.report("video_native_error");
    }

    @Override
    public void onVideoDecoderInitialized(final long initializedRealtimeMs, final long startedNanoTimeNs, final String codecName) {
        player.diagnostics.put("video_decoder", codecName);
        // Overwrites decoder_initialized with true, so a successful initialization replaces a
        // false left by an earlier decoder failure.
        player.diagnostics.payload.put("decoder_initialized", Boolean.TRUE);
        player.diagnostics.report("video_decoder_initialized");
        final var metrics = player.eventMetrics;
        // As with audio, the first initialization wins and the second argument is stored
        // unconverted.
        metrics.putIfAbsent("native_video_decoder_ms", startedNanoTimeNs);
        metrics.putIfAbsent("native_video_decoder_ready_ms", initializedRealtimeMs - player.creationTimeMs);
    }
}
