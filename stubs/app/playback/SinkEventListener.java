package app.playback;

import media.VideoSize;

/**
 * Stand-in for the media engine's video sink event listener: told the size of the frames being
 * rendered.
 */
public interface SinkEventListener {
    void onVideoSizeChanged(VideoSize size);
}
