package app.codec;

import app.frames.FrameSample;

/**
 * Stand-in for the media engine's receiver of subtitle samples.
 */
public interface FrameSink {
    void submit(FrameSample sample);
}
