package androidx.media3.exoplayer.rtsp;

/**
 * Stand-in for the media engine's RTSP media source; its factory has no settings of its own.
 */
public final class RtspMediaSource {
    public static final class Factory implements v2.MediaSourceFactory {
    }
}
