package app.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.util.Size;

import androidx.camera.core.impl.a2_2;
import androidx.camera.core.impl.g_2;
import androidx.camera.core.impl.k2_2;
import androidx.camera.core.impl.x1_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import usecase.CaptureCallback;

@RunWith(RobolectricTestRunner.class)
public class SessionConfiguratorTest {
    private final g_2 preview = new g_2(new Size(1920, 1080));
    private final g_2 image = new g_2(new Size(640, 480));

    @Test
    public void aFailedCaptureSessionIsRebuiltAndItsChildrenReset() {
        CaptureSession session = new CaptureSession();
        session.camera = new Object();
        session.registry.children.add(new CaptureCallback());
        session.registry.children.add(new CaptureCallback());
        session.updateSessionConfig(session.createPipeline("0", "shared", new k2_2(), preview, image));
        a2_2 failed = session.sessionConfig;
        session.clearPipeline();

        failed.errorListeners.get(0).a(failed, x1_2.SESSION_ERROR_UNKNOWN);

        assertNotSame(failed, session.sessionConfig);
        assertEquals("shared", session.sessionConfig.g.f);
        assertArrayEquals(new g_2[] {preview, image}, session.pipelineOutputs);
        assertEquals(1, session.resets);
        for (CaptureCallback child : session.registry.children) {
            assertEquals(1, child.resets);
        }
    }
}
