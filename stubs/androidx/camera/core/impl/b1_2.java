package androidx.camera.core.impl;

import android.view.Surface;

import image.ImageFrame;

import java.util.concurrent.Executor;

/**
 * Stand-in for the camera library's image reader: b() image format, c() clears the listener,
 * g() the most images it holds, h() acquires the next image, i() sets the image-available
 * listener with the executor it is called on.
 */
public interface b1_2 {
    ImageFrame acquireLatestImage();

    int b();

    void c();

    void close();

    int g();

    int getHeight();

    Surface getSurface();

    int getWidth();

    ImageFrame h();

    void i(a1_2 listener, Executor executor);
}
