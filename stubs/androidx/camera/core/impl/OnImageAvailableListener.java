package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's image-available listener, called when the reader has a new
 * image.
 */
public interface OnImageAvailableListener {
    void onImageAvailable(ImageReaderProxy reader);
}
