package playback;

/**
 * Stand-in for the media engine's player base: seeking within the playlist and whether the player
 * is playing (ready and asked to play).
 */
public interface AbstractPlayer {
    void seekTo(long positionMs, int mediaItemIndex);

    boolean isPlaying();
}
