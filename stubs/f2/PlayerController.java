package f2;

/**
 * Stand-in for the media engine's player controls the plug-in's listeners and tasks use.
 */
public interface PlayerController {
    void prepare();

    void play();

    /** 1 idle, 2 buffering, 3 ready, 4 ended. */
    int getPlaybackState();

    /** The duration in ms; unset (-9223372036854775807) while it is not known (a live or endless stream). */
    long getDuration();

    int currentIndex();

    void updatePlayWhenReady(int reason, boolean playWhenReady);
}
