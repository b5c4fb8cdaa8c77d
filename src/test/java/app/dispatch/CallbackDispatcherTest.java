/*
 * Checks that a CallbackDispatcher of kind 1 around a VirtualCameraAdapter passes one capture
 * result to the repeating capture callbacks of each child. Each callback gets the same id and the
 * result wrapped with that child's tag.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureResult;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import z.UseCase;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {
    /**
     * The lambda supplies the timestamp, so 123 can be checked through the wrapper.
     */
    private final CameraCaptureResult result = () -> 123L;

    @Test
    public void aCaptureResultReachesEachChildCallbackWithTheChildTag() {
        List<Object[]> received = new ArrayList<>();
        m0.VirtualCameraAdapter adapter = new m0.VirtualCameraAdapter();
        for (String tag : new String[] {"preview", "capture"}) {
            UseCase child = new UseCase();
            // Each child's session config is tagged with its name, and the wrappers must carry
            // these tags.
            child.attachedSessionConfig = new SessionConfig(tag);
            child.attachedSessionConfig.repeatingCaptureConfig.cameraCaptureCallbacks.add(new CameraCaptureCallback() {
                @Override
                public void onCaptureCompleted(int captureConfigId, CameraCaptureResult wrapped) {
                    received.add(new Object[] {captureConfigId, wrapped});
                }
            });
            adapter.children.add(child);
        }

        new CallbackDispatcher(1, adapter).onCaptureCompleted(7, result);

        // One call per child, two in all.
        assertEquals(2, received.size());
        Set<Object> tags = new HashSet<>();
        for (Object[] call : received) {
            m0.VirtualCameraCaptureResult wrapped = (m0.VirtualCameraCaptureResult) call[1];
            assertEquals(7, call[0]);
            // The wrapper keeps the original result and passes its timestamp through.
            assertSame(result, wrapped.result);
            assertEquals(123L, wrapped.getTimestamp());
            tags.add(wrapped.tagBundle);
        }
        // Each tag appears once, so no child got another's tag.
        assertEquals(Set.of("preview", "capture"), tags);
    }
}
