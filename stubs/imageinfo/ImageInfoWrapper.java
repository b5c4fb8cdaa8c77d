package imageinfo;

import imagemeta.BasicImageInfo;

/**
 * Stand-in for the camera library's image info: the timestamp and tags an image was taken with.
 */
public final class ImageInfoWrapper {
    public final BasicImageInfo info;

    public ImageInfoWrapper(BasicImageInfo info) {
        this.info = info;
    }

    public long getTimestamp() {
        return info.timestamp;
    }
}
