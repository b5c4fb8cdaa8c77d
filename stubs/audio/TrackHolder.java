package audio;

import android.media.AudioTrack;

/**
 * Stand-in for the media engine's audio track holder: the platform AudioTrack and an id.
 */
public final class TrackHolder {

    public final AudioTrack audioTrack;
    public final int id;

    public TrackHolder(AudioTrack audioTrack, int id) {
        this.audioTrack = audioTrack;
        this.id = id;
    }
}
