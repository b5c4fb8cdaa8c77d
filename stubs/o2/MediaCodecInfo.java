package o2;

import android.content.Context;

/**
 * Stand-in for the media engine's decoder info, with its MIME type; the device's answers
 * on profile and level and on bit depth are given to it.
 */
public final class MediaCodecInfo {
    public final String mimeType;
    /** The decoder's name and whether it is hardware accelerated or software only, when known. */
    public String name;
    public boolean hardwareAccelerated;
    public boolean softwareOnly;
    private final boolean profileAndLevelSupported;
    private final boolean bitDepthSupported;

    public MediaCodecInfo(String mimeType, boolean profileAndLevelSupported, boolean bitDepthSupported) {
        this.mimeType = mimeType;
        this.profileAndLevelSupported = profileAndLevelSupported;
        this.bitDepthSupported = bitDepthSupported;
    }

    /** Profile and level of format are supported. */
    public boolean isCodecProfileAndLevelSupported(Context context, androidx.media3.common.Format format, boolean checkPerformance) {
        return profileAndLevelSupported;
    }

    /** The compressed audio bit depth of format is supported. */
    public boolean isCompressedAudioBitDepthSupported(androidx.media3.common.Format format) {
        return bitDepthSupported;
    }
}
