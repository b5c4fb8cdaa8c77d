package app.track;

import java.util.List;

/**
 * Stand-in for the media engine's caption reader: the outputs that receive the caption bytes it
 * finds.
 */
public final class CaptionReader {
    public final List<CaptionOutput> outputs;

    public CaptionReader(List<CaptionOutput> outputs) {
        this.outputs = outputs;
    }

    /** One receiver of caption bytes: the bytes, then their time. */
    public interface CaptionOutput {
        void sampleData(byte[] data, int offset, int length);

        void sampleMetadata(long timeUs, int size);
    }
}
