// Stand-in for the host's scribe (stylus handwriting) handler the host hands in.
package io.flutter.plugin.editing;

public interface g_2 {
    /** Whether stylus handwriting is available as a feature. */
    boolean a();

    /** Whether stylus handwriting is available now (API 34). */
    boolean b();

    /** Starts stylus handwriting (API 33). */
    void c();
}
