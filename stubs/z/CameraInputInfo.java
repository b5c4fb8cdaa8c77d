package z;

import android.graphics.Rect;
import android.util.Size;

/**
 * Stand-in for the camera library's input description of one camera of a dual surface: size,
 * crop, camera (null without camera transform), rotation and mirroring.
 */
public final class CameraInputInfo {
    public final Size size;
    public final Rect crop;
    public final androidx.camera.core.impl.CameraInternal camera;
    public final int rotation;
    public final boolean mirroring;

    public CameraInputInfo(Size size, Rect crop, androidx.camera.core.impl.CameraInternal camera, int rotation, boolean mirroring) {
        this.size = size;
        this.crop = crop;
        this.camera = camera;
        this.rotation = rotation;
        this.mirroring = mirroring;
    }
}
