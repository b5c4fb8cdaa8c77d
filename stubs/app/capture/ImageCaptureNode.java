package app.capture;

/**
 * Stand-in for the camera library's capture node; a callback bound to it only checks its type.
 */
public final class ImageCaptureNode {
}
