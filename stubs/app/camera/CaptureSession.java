package app.camera;

import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.StreamSpec;
import androidx.camera.core.impl.UseCaseConfig;

/**
 * Stand-in for the camera library's shared-stream use case: builds its capture pipeline and
 * session config (with a SessionConfigurator to rebuild them when the session fails), and holds
 * the camera it is bound to and its children.
 */
public class CaptureSession {
    public Object camera;
    public final ChildRegistry registry = new ChildRegistry();
    public SessionConfig sessionConfig;
    public StreamSpec[] pipelineOutputs;
    public int resets;

    public Object getCamera() {
        return camera;
    }

    public void clearPipeline() {
        pipelineOutputs = null;
    }

    public SessionConfig createPipeline(String cameraId, String tag, UseCaseConfig settings, StreamSpec previewOutput, StreamSpec imageOutput) {
        pipelineOutputs = new StreamSpec[] {previewOutput, imageOutput};
        SessionConfig config = new SessionConfig(tag);
        config.errorListeners.add(new SessionConfigurator(this, cameraId, tag, settings, previewOutput, imageOutput));
        return config;
    }

    public void updateSessionConfig(SessionConfig config) {
        sessionConfig = config;
    }

    public void notifyReset() {
        resets++;
    }
}
