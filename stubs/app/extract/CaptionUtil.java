package app.extract;

import java.util.List;

import app.track.CaptionReader;
import media.ByteReader;

/**
 * Stand-in for the media engine's caption helper. consume reads the SEI messages at the buffer's
 * position and hands the caption data of each ATSC user-data message ("GA94", type 3) to
 * consumeData, which passes the cc_data triplets to every output with their time.
 */
public final class CaptionUtil {
    public static void consume(long timeUs, ByteReader buffer, List<CaptionReader.CaptionOutput> outputs) {
        while (buffer.bytesLeft() > 1) {
            int type = readSize(buffer);
            int size = readSize(buffer);
            int next = buffer.position + size;
            if (size > buffer.bytesLeft() || size < 0) {
                return;
            }
            byte[] data = buffer.data;
            int at = buffer.position;
            // user_data_registered_itu_t_t35: US country code, ATSC provider, "GA94", type 3.
            if (type == 4 && size >= 8 && (data[at] & 0xff) == 0xb5 && (data[at + 1] & 0xff) == 0x00 && (data[at + 2] & 0xff) == 0x31
                    && data[at + 3] == 'G' && data[at + 4] == 'A' && data[at + 5] == '9' && data[at + 6] == '4' && data[at + 7] == 3) {
                buffer.setPosition(at + 8);
                buffer.setLimit(next);
                consumeData(timeUs, buffer, outputs);
                buffer.setLimit(data.length);
            }
            buffer.setPosition(next);
        }
    }

    /** Reads cc_count and skips em_data; the 3-byte triplets that follow go to every output. */
    public static void consumeData(long timeUs, ByteReader buffer, List<CaptionReader.CaptionOutput> outputs) {
        if (buffer.bytesLeft() < 2) {
            return;
        }
        int flags = buffer.data[buffer.position] & 0xff;
        if ((flags & 0x40) == 0) {
            return;
        }
        int size = (flags & 0x1f) * 3;
        int start = buffer.position + 2;
        if (start + size > buffer.limit) {
            return;
        }
        for (CaptionReader.CaptionOutput output : outputs) {
            output.sampleData(buffer.data, start, size);
            output.sampleMetadata(timeUs, size);
        }
        buffer.setPosition(start + size);
    }

    private static int readSize(ByteReader buffer) {
        int value = 0;
        int b;
        do {
            if (buffer.bytesLeft() == 0) {
                return -1;
            }
            b = buffer.data[buffer.position] & 0xff;
            buffer.skipBytes(1);
            value += b;
        } while (b == 0xff);
        return value;
    }
}
