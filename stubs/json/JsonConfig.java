// Stand-in for the encoders library's JSON configuration.
package json;

import logging.EncoderConfig;

public final class JsonConfig extends EncoderConfig {
    public boolean ignoreNulls;

    public JsonConfig() {
        super(0);
    }
}
