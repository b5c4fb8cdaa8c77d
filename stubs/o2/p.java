package o2;

import android.content.Context;

/**
 * Stand-in for the media engine's decoder info: b = its MIME type; the device's answers on
 * profile and level and on bit depth are given to it.
 */
public final class p {
    public final String b;
    /** The decoder's name and whether it is hardware accelerated or software only, when known. */
    public String a;
    public boolean g;
    public boolean h_2;
    private final boolean profileAndLevelSupported;
    private final boolean bitDepthSupported;

    public p(String mimeType, boolean profileAndLevelSupported, boolean bitDepthSupported) {
        this.b = mimeType;
        this.profileAndLevelSupported = profileAndLevelSupported;
        this.bitDepthSupported = bitDepthSupported;
    }

    /** Profile and level of format are supported. */
    public boolean c(Context context, androidx.media3.common.b_2 format, boolean checkPerformance) {
        return profileAndLevelSupported;
    }

    /** The compressed audio bit depth of format is supported. */
    public boolean d(androidx.media3.common.b_2 format) {
        return bitDepthSupported;
    }
}
