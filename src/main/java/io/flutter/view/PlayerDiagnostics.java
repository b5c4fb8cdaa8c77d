package io.flutter.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

/**
 * A player's diagnostics: payload is what every report carries (the latest state, format, error
 * and decoder details), report(stage) sends a copy of it with its stage to reportSink, or queues
 * it in pendingReports while there is no reportSink. lastBufferProgressMs holds when the last
 * buffer progress report went (ms since creation).
 */
public final class PlayerDiagnostics {
    public long lastBufferProgressMs;
    public final HashMap<String, Object> payload = new HashMap<>();
    public final ArrayList<HashMap<String, Object>> pendingReports = new ArrayList<>();
    public Consumer<Object> reportSink;

    public void report(String stage) {
        HashMap<String, Object> report = new HashMap<>(payload);
        report.put("stage", stage);
        Consumer<Object> forwarder = reportSink;
        if (forwarder != null) {
            forwarder.accept(report);
        } else {
            pendingReports.add(report);
        }
    }

    /** Records a format's size, frame rate, bitrate, codecs and MIME type. */
    public void recordFormat(androidx.media3.common.Format format) {
        payload.put("format_width", format.width);
        payload.put("format_height", format.height);
        payload.put("format_frame_rate", (double) format.frameRate);
        payload.put("format_bitrate", format.bitrate);
        payload.put("format_codecs", format.codecs);
        payload.put("format_mime_type", format.sampleMimeType);
    }

    public void put(String key, Object value) {
        payload.put(key, value);
    }
}
