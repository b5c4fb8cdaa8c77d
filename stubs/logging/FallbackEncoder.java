// Stand-in for the encoders library's encoder used for a type with none registered: it refuses.
package logging;

import encoding.EncodingException;
import encoding.Encoder;

public final class FallbackEncoder implements Encoder {
    @Override
    public void encode(Object value, encoding.EncoderContext context) {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
