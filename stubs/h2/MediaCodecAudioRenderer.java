package h2;

/**
 * Stand-in for a media engine part with flag L1.
 */
public class MediaCodecAudioRenderer {
    public boolean hasPendingReportedSkippedSilence;
}
