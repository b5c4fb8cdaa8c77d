package imaging;

import androidx.camera.core.impl.ImageReaderProxy;

/**
 * Stand-in for the camera library's image reader under the name the image wrapper casts to: an
 * image reader (ImageReaderProxy).
 */
public interface ImageReaderSource extends ImageReaderProxy {
}
