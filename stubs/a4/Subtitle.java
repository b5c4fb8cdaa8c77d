package a4;

import java.util.List;

/**
 * Stand-in for the media engine's subtitle: event times and the cues at a time.
 */
public interface Subtitle {
    int getNextEventTimeIndex(long timeUs);

    long getEventTime(int index);

    int getEventTimeCount();

    List getCues(long timeUs);
}
