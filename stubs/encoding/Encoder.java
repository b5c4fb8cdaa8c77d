// Stand-in for the encoders library's encoder of one type.
package encoding;

import java.io.IOException;

public interface Encoder {
    void encode(Object value, EncoderContext context) throws IOException;
}
