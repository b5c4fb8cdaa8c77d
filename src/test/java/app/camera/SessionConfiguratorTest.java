/*
 * Checks that when the session config built by createPipeline reports an error, CaptureSession
 * builds a new config with the same tag and outputs, and resets itself and each registered child
 * once.
 */
package app.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.util.Size;

import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.StreamSpec;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.SessionError;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import usecase.CaptureCallback;

@RunWith(RobolectricTestRunner.class)
public class SessionConfiguratorTest {
    /**
     * Two outputs of different sizes, so the order of the rebuilt outputs is checked as well as
     * their presence.
     */
    private final StreamSpec preview = new StreamSpec(new Size(1920, 1080));
    private final StreamSpec image = new StreamSpec(new Size(640, 480));

    @Test
    public void aFailedCaptureSessionIsRebuiltAndItsChildrenReset() {
        CaptureSession session = new CaptureSession();
        session.camera = new Object();
        session.registry.children.add(new CaptureCallback());
        session.registry.children.add(new CaptureCallback());
        // Builds the pipeline for camera "0" with tag "shared" and both outputs, and makes it the
        // session's current config.
        session.updateSessionConfig(session.createPipeline("0", "shared", new UseCaseConfig(), preview, image));
        SessionConfig failed = session.sessionConfig;
        // The pipeline is cleared before the error, so the rebuild must still restore the tag and
        // both outputs.
        session.clearPipeline();

        // Calls the failed config's first error listener as a failing camera session would.
        failed.errorListeners.get(0).onError(failed, SessionError.SESSION_ERROR_UNKNOWN);

        assertNotSame(failed, session.sessionConfig);
        assertEquals("shared", session.sessionConfig.repeatingCaptureConfig.tagBundle);
        assertArrayEquals(new StreamSpec[] {preview, image}, session.pipelineOutputs);
        // One reset for the session and one for each of the two children shows the rebuild ran
        // once.
        assertEquals(1, session.resets);
        for (CaptureCallback child : session.registry.children) {
            assertEquals(1, child.resets);
        }
    }
}
