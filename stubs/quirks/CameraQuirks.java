// Stand-in for the camera library's quirks of this device: none are known here.
package quirks;

import androidx.camera.core.impl.Quirks;

import java.util.Collections;

public final class CameraQuirks {
    public static final Quirks deviceQuirks = new Quirks(Collections.emptyList());
}
