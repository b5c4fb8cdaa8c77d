package app.frames;

import java.util.ArrayList;

/**
 * Stand-in for the media engine's subtitle extractor: the encoded samples so far, the seek time
 * (threshold; unset is -9223372036854775807) and the output processed samples are written to.
 */
public final class FrameQueue {
    public final ArrayList<EncodedFrame> frames = new ArrayList<>();
    public final ArrayList<EncodedFrame> written = new ArrayList<>();
    public long threshold = -9223372036854775807L;

    public void process(EncodedFrame frame) {
        written.add(frame);
    }
}
