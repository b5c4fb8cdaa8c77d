package tracking;

/**
 * Stand-in for the media engine's queue of media periods seen by analytics: the playing, reading
 * and current period ids.
 */
public class PeriodQueueTracker {
    public Object playingPeriod;
    public Object readingPeriod;
    public Object currentPeriod;
    public Object periods;
    public Object period;
    public Object timeline;

    /** The period playback is in: the playing one, else the first queued one, else null. */
    public static Object resolveCurrent(media.Player player, java.util.List periods, Object playingPeriod, media.Period period) {
        if (playingPeriod != null) {
            return playingPeriod;
        }
        return periods == null || periods.isEmpty() ? null : periods.get(0);
    }

    public void update(Object timeline) {
        this.timeline = timeline;
    }
}
