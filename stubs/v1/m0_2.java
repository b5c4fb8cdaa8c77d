package v1;

import androidx.media3.common.b_2;

/**
 * Stand-in for the media engine's track group: the track type (1 audio, 2 video) and the formats
 * of its tracks. c is the type, d the formats.
 */
public final class m0_2 {
    public final int c;
    public final b_2[] d;

    public m0_2(int type, b_2[] formats) {
        this.c = type;
        this.d = formats;
    }
}
