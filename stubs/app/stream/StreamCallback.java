package app.stream;

/**
 * Stand-in for the media engine's consumer of caption data found in a video stream: the bytes at
 * the buffer's position, shown from timeUs.
 */
public interface StreamCallback {
    void forward(long timeUs, media.ByteReader buffer);
}
