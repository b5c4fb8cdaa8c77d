package app.bytes;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * Stand-in for the media engine's cue encoder: the cues' texts and their duration as bytes.
 */
public final class FrameEncoder {
    /**
     * Keeps only texts; the engine marshals full cues in a parcelled bundle.
     */
    public static byte[] encode(List<CharSequence> cues, long durationUs) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeLong(durationUs);
            out.writeInt(cues.size());
            for (CharSequence cue : cues) {
                out.writeUTF(cue.toString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
