// Stand-in for the encoders library's protobuf writer: varints, length-delimited strings and objects; nulls left out.
package logging;

import encoding.Encoder;
import encoding.EncoderContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public final class ProtoWriter implements EncoderContext {
    private final OutputStream out;
    private final HashMap objectEncoders;
    private final HashMap valueEncoders;
    private final FallbackEncoder fallbackEncoder;

    public ProtoWriter(OutputStream out, HashMap objectEncoders, HashMap valueEncoders, FallbackEncoder fallbackEncoder) {
        this.out = out;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Zero, false and empty strings are written here; the encoders library skips these default
     * values.
     */
    @Override
    public EncoderContext add(int field, String name, Object value) throws IOException {
        if (value == null) {
            return this;
        }
        if (value instanceof Boolean || value instanceof Integer || value instanceof Long) {
            long number = value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : ((Number) value).longValue();
            varint((long) field << 3);
            varint(number);
            return this;
        }
        byte[] bytes;
        if (value instanceof String) {
            bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
        } else {
            // Only object encoders are tried; the library also tries value encoders and handles
            // collections and maps itself.
            Encoder encoder = (Encoder) objectEncoders.get(value.getClass());
            if (encoder == null) {
                encoder = fallbackEncoder;
            }
            ByteArrayOutputStream nested = new ByteArrayOutputStream();
            encoder.encode(value, new ProtoWriter(nested, objectEncoders, valueEncoders, fallbackEncoder));
            bytes = nested.toByteArray();
        }
        varint(((long) field << 3) | 2);
        varint(bytes.length);
        out.write(bytes);
        return this;
    }

    private void varint(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}
