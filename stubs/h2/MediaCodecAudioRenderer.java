package h2;

/**
 * Stand-in for a media engine part with flag hasPendingReportedSkippedSilence.
 */
public class MediaCodecAudioRenderer {
    public boolean hasPendingReportedSkippedSilence;
}
