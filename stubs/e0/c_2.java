package e0;

import androidx.camera.core.impl.q_2;

/**
 * Stand-in for the camera library's image info taken from a capture result.
 */
public final class c_2 {
    public final q_2 result;

    public c_2(q_2 result) {
        this.result = result;
    }
}
