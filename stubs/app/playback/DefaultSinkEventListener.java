package app.playback;

import media.VideoSize;

/**
 * Stand-in for the media engine's default sink event listener, which takes no action.
 */
public final class DefaultSinkEventListener implements SinkEventListener {
    @Override
    public void onVideoSizeChanged(VideoSize size) {
    }
}
