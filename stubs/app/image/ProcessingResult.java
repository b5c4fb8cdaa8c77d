package app.image;

/**
 * Stand-in for the camera library's image processing result (only handed on).
 */
public final class ProcessingResult {
}
