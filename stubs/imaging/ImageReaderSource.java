package imaging;

import androidx.camera.core.impl.b1_2;

/**
 * Stand-in for the camera library's image reader under the name the image wrapper casts to: an
 * image reader (b1_2).
 */
public interface ImageReaderSource extends b1_2 {
}
