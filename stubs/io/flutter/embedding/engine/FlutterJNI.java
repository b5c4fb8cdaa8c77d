package io.flutter.embedding.engine;

/**
 * Stand-in for the host's native engine bridge: a font-manager prefetch request is counted.
 */
public class FlutterJNI {
    public int fontManagerPrefetches;

    public void prefetchDefaultFontManager() {
        fontManagerPrefetches++;
    }
}
