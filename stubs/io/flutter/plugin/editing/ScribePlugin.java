// Stand-in for the host's scribe (stylus handwriting) handler the host hands in.
package io.flutter.plugin.editing;

public interface ScribePlugin {
    /** Whether stylus handwriting is available as a feature. */
    boolean isFeatureAvailable();

    /** Whether stylus handwriting is available now (API 34). */
    boolean isStylusHandwritingAvailable();

    /** Starts stylus handwriting (API 33). */
    void startStylusHandwriting();
}
