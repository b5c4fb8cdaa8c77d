// Stand-in for the encoders library's configuration: encoders by class and the fallback.
package logging;

import java.util.HashMap;

public class EncoderConfig {
    public final Object objectEncoders = new HashMap();
    public final Object valueEncoders = new HashMap();
    public final Object fallbackEncoder = new FallbackEncoder();

    public EncoderConfig(int ignored) {
    }
}
