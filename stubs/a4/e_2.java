package a4;

import java.util.List;

/**
 * Stand-in for the media engine's subtitle: event times and the cues at a time.
 */
public interface e_2 {
    int b(long timeUs);

    long f(int index);

    int r();

    List k(long timeUs);
}
