package player.events;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Stand-in for the media engine's playback session manager: the random source for session ids.
 */
public final class SessionIdManager {
    public static final Random random = new SecureRandom();
}
