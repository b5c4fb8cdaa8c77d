package io.flutter.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

/**
 * A player's diagnostics: b is the payload every report carries (the latest state, format, error
 * and decoder details), a(stage) sends a copy of it with its stage to d, or queues it in c while
 * there is no d. a also holds when the last buffer progress report went (ms since creation).
 */
public final class w_2 {
    public long a;
    public final HashMap<String, Object> b = new HashMap<>();
    public final ArrayList<HashMap<String, Object>> c = new ArrayList<>();
    public Consumer<Object> d;

    public void a(String stage) {
        HashMap<String, Object> report = new HashMap<>(b);
        report.put("stage", stage);
        Consumer<Object> forwarder = d;
        if (forwarder != null) {
            forwarder.accept(report);
        } else {
            c.add(report);
        }
    }

    /** Records a format's size, frame rate, bitrate, codecs and MIME type. */
    public void b(androidx.media3.common.Format format) {
        b.put("format_width", format.width);
        b.put("format_height", format.height);
        b.put("format_frame_rate", (double) format.frameRate);
        b.put("format_bitrate", format.bitrate);
        b.put("format_codecs", format.codecs);
        b.put("format_mime_type", format.sampleMimeType);
    }

    public void d(String key, Object value) {
        b.put(key, value);
    }
}
