// Stand-in for the camera library's image analysis: the frame in work and at most one waiting frame.
package app.imaging;

import java.util.ArrayList;

public final class FrameProcessor {
    public final Object lock = new Object();
    public QueuedFrame currentFrame;
    public QueuedFrame pendingFrame;
    /** Every frame processed so far, in order. */
    public final ArrayList<QueuedFrame> processed = new ArrayList<>();

    public void process(QueuedFrame frame) {
        currentFrame = frame;
        processed.add(frame);
    }
}
