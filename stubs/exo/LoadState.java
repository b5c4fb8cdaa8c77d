package exo;

import java.util.List;

import androidx.media3.common.Format;

/**
 * Stand-in for the media engine's load-control query: the media buffered ahead of the playback
 * position and the formats of the tracks selected for playback.
 */
public final class LoadState {
    public final long bufferedDurationUs;
    public final List<Format> selections;

    public LoadState(long bufferedDurationUs, List<Format> selections) {
        this.bufferedDurationUs = bufferedDurationUs;
        this.selections = selections;
    }
}
