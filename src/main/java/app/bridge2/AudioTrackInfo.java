package app.bridge2;

/**
 * One audio track as the Dart side lists it: its group and track index (the ids selectAudioTrack
 * takes), label, language, whether it is selected, and its bitrate, sample rate, channel count
 * and codecs (null when unknown).
 */
public final class AudioTrackInfo {
    public final long groupIndex;
    public final long trackIndex;
    public final String label;
    public final String language;
    public final boolean isSelected;
    public final Long bitrate;
    public final Long sampleRate;
    public final Long channelCount;
    public final String codec;

    public AudioTrackInfo(long groupIndex, long trackIndex, String label, String language, boolean isSelected, Long bitrate,
            Long sampleRate, Long channelCount, String codec) {
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
        this.label = label;
        this.language = language;
        this.isSelected = isSelected;
        this.bitrate = bitrate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.codec = codec;
    }
}
