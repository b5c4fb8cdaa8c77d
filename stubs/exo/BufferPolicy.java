package exo;

import java.util.List;

import androidx.media3.common.Format;

/**
 * Stand-in for the media engine's default load control: loads while less than 50 s is buffered
 * and starts once 2.5 s is. targetBytes is the size of 50 s of the selected tracks at their
 * bitrates (a track of unknown bitrate adds nothing).
 */
public class BufferPolicy implements f2.LoadControl {
    @Override
    public boolean keepLoading(LoadState state) {
        return state.bufferedDurationUs < 50_000_000L;
    }

    @Override
    public boolean readyToStart(LoadState state) {
        return state.bufferedDurationUs >= 2_500_000L;
    }

    public long targetBytes(List<Format> selections) {
        long bytes = 0L;
        for (Format format : selections) {
            bytes += Math.max(0, format.bitrate) / 8L * 50L;
        }
        return bytes;
    }
}
