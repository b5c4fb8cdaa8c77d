package image;

import imageinfo.ImageInfoWrapper;

/**
 * Stand-in for the camera library's image: its size and the info taken with it.
 */
public interface ImageFrame {
    int getWidth();

    int getHeight();

    ImageInfoWrapper getImageInfo();

    void close();
}
