package app.image;

/**
 * Stand-in for the camera library's image processing result: the processed image.
 */
public final class ProcessingResult {
    public final Object image;

    public ProcessingResult(Object image) {
        this.image = image;
    }
}
