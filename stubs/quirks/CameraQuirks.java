// Stand-in for the camera library's quirks of this device: none are known here.
package quirks;

import androidx.camera.core.impl.p1_2;

import java.util.Collections;

public final class CameraQuirks {
    public static final p1_2 deviceQuirks = new p1_2(Collections.emptyList());
}
