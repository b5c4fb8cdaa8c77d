package app.extract;

/**
 * Stand-in for the media engine's seek-time converter: a time in microseconds to a frame index.
 */
public interface TimeConverter {
    long toFrameTime(long timeUs);
}
