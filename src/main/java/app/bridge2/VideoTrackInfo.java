package app.bridge2;

/**
 * One video track as the Dart side lists it: its group and track index (the ids selectVideoTrack
 * takes), label, whether it is selected, and its bitrate, size, frame rate and codecs (null when
 * unknown).
 */
public final class VideoTrackInfo {
    public final long groupIndex;
    public final long trackIndex;
    public final String label;
    public final boolean isSelected;
    public final Long bitrate;
    public final Long width;
    public final Long height;
    public final Double frameRate;
    public final String codec;

    public VideoTrackInfo(long groupIndex, long trackIndex, String label, boolean isSelected, Long bitrate, Long width,
            Long height, Double frameRate, String codec) {
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
        this.label = label;
        this.isSelected = isSelected;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.codec = codec;
    }
}
