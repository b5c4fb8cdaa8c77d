// Stand-in for the encoders library's writer side: an encoder adds the fields of one object.
package encoding;

import java.io.IOException;

public interface EncoderContext {
    EncoderContext add(int field, String name, Object value) throws IOException;
}
