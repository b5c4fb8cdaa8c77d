package imagemeta;

import androidx.camera.core.impl.g2_2;

/**
 * Stand-in for the camera library's immutable image info values.
 */
public final class BasicImageInfo {
    public final Object sensorToBufferTransform;
    public final g2_2 tagBundle;
    public final long timestamp;

    public BasicImageInfo(Object sensorToBufferTransform, g2_2 tagBundle, long timestamp) {
        this.sensorToBufferTransform = sensorToBufferTransform;
        this.tagBundle = tagBundle;
        this.timestamp = timestamp;
    }
}
