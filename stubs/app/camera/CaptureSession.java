package app.camera;

import androidx.camera.core.impl.a2_2;
import androidx.camera.core.impl.g_2;
import androidx.camera.core.impl.k2_2;

/**
 * Stand-in for the camera library's shared-stream use case: builds its capture pipeline and
 * session config (with a SessionConfigurator to rebuild them when the session fails), and holds
 * the camera it is bound to and its children.
 */
public class CaptureSession {
    public Object camera;
    public final ChildRegistry registry = new ChildRegistry();
    public a2_2 sessionConfig;
    public g_2[] pipelineOutputs;
    public int resets;

    public Object getCamera() {
        return camera;
    }

    public void clearPipeline() {
        pipelineOutputs = null;
    }

    public a2_2 createPipeline(String cameraId, String tag, k2_2 settings, g_2 previewOutput, g_2 imageOutput) {
        pipelineOutputs = new g_2[] {previewOutput, imageOutput};
        a2_2 config = new a2_2(tag);
        config.errorListeners.add(new SessionConfigurator(this, cameraId, tag, settings, previewOutput, imageOutput));
        return config;
    }

    public void updateSessionConfig(a2_2 config) {
        sessionConfig = config;
    }

    public void notifyReset() {
        resets++;
    }
}
