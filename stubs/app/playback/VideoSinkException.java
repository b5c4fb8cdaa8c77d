package app.playback;

import player.engine.RendererException;

/**
 * Stand-in for the media engine's video sink error: the renderer error and the format being
 * rendered.
 */
public final class VideoSinkException extends Exception {
    public final androidx.media3.common.Format format;

    public VideoSinkException(RendererException cause, androidx.media3.common.Format format) {
        super(cause);
        this.format = format;
    }
}
