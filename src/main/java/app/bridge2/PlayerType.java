package app.bridge2;

/**
 * The stream format the Dart side hints for a URI; on the channels it is its index (0 DASH, 1 HLS,
 * 2 SS).
 */
public enum PlayerType {
    DASH,
    HLS,
    SS
}
