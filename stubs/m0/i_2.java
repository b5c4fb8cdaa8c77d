package m0;

import androidx.camera.core.impl.q_2;

/**
 * Stand-in for the camera library's capture result re-tagged for a child: the result, the child's
 * tag bundle, and a timestamp (-1 keeps the result's own).
 */
public final class i_2 implements q_2 {
    public final q_2 result;
    public final Object tagBundle;
    public final long timestamp;

    public i_2(q_2 result, Object tagBundle, long timestamp) {
        this.result = result;
        this.tagBundle = tagBundle;
        this.timestamp = timestamp;
    }

    @Override
    public long c() {
        return timestamp == -1L ? result.c() : timestamp;
    }
}
