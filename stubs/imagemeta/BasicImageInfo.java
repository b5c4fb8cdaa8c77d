package imagemeta;

import androidx.camera.core.impl.TagBundle;

/**
 * Stand-in for the camera library's immutable image info values.
 */
public final class BasicImageInfo {
    public final Object sensorToBufferTransform;
    public final TagBundle tagBundle;
    public final long timestamp;

    public BasicImageInfo(Object sensorToBufferTransform, TagBundle tagBundle, long timestamp) {
        this.sensorToBufferTransform = sensorToBufferTransform;
        this.tagBundle = tagBundle;
        this.timestamp = timestamp;
    }
}
