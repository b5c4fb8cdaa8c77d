package androidx.camera.core.impl;

import android.view.Surface;

import image.ImageFrame;

import java.util.concurrent.Executor;

/**
 * Stand-in for the camera library's image reader; the image-available listener is set with the
 * executor it is called on.
 */
public interface ImageReaderProxy {
    ImageFrame acquireLatestImage();

    int getImageFormat();

    void clearOnImageAvailableListener();

    void close();

    int getMaxImages();

    int getHeight();

    Surface getSurface();

    int getWidth();

    ImageFrame acquireNextImage();

    void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor);
}
