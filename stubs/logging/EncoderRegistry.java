// Stand-in for the logging library's generated encoder registry: log event, settings and options.
package logging;

import encoding.ObjectEncoder;

import java.util.HashMap;

public final class EncoderRegistry {
    public static EncoderRegistry INSTANCE;

    public static synchronized void init() {
        if (INSTANCE == null) {
            INSTANCE = new EncoderRegistry();
        }
    }

    public void configure(EncoderConfig config) {
        HashMap encoders = (HashMap) config.objectEncoders;
        encoders.put(LogEvent.class, (ObjectEncoder) (value, context) ->
                context.add(1, "settings", ((LogEvent) value).state.payload));
        encoders.put(LogSettings.class, (ObjectEncoder) (value, context) -> {
            LogOptions options = ((LogSettings) value).options;
            context.add(1, "textFormat", options.textFormat).add(2, "verbose", options.verbose);
        });
    }
}
