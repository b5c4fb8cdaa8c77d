package image;

import android.util.Size;

import imageinfo.ImageInfoWrapper;

/**
 * Stand-in for the camera library's image wrapper: the wrapped image with the given size and info.
 */
public final class SettableImage implements ImageFrame {
    public final ImageFrame image;
    private final Size size;
    private final ImageInfoWrapper info;

    public SettableImage(ImageFrame image, Size size, ImageInfoWrapper info) {
        this.image = image;
        this.size = size;
        this.info = info;
    }

    @Override
    public int getWidth() {
        return size.getWidth();
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public ImageInfoWrapper getImageInfo() {
        return info;
    }

    @Override
    public void close() {
        image.close();
    }
}
