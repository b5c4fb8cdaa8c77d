package w1;

import android.content.Context;
import android.media.AudioManager;

/**
 * Stand-in for the media engine's audio manager access.
 */
public final class AudioManagerCompat {
    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
