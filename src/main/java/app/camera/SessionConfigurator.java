/*
 * Rebuilds a capture session's pipeline when a session error is reported, reusing the key, tag,
 * config and two stream specs fixed at construction. The error handler clears the old pipeline and
 * installs a new one. It then notifies the reset and resets every registered child callback on the
 * main thread.
 */
package app.camera;

import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.SessionErrorListener;
import androidx.camera.core.impl.SessionError;

import java.util.HashSet;

import util.ThreadAssert;

import usecase.CaptureCallback;

public final class SessionConfigurator implements SessionErrorListener {
    public final CaptureSession session;
    public final String key;
    public final String tag;
    public final UseCaseConfig settings;
    public final androidx.camera.core.impl.StreamSpec previewOutput;
    public final androidx.camera.core.impl.StreamSpec imageOutput;

    public SessionConfigurator(
            CaptureSession session,
            String key,
            String tag,
            UseCaseConfig settings,
            androidx.camera.core.impl.StreamSpec previewOutput,
            androidx.camera.core.impl.StreamSpec imageOutput
    ) {
        this.session = session;
        this.key = key;
        this.tag = tag;
        this.settings = settings;
        this.previewOutput = previewOutput;
        this.imageOutput = imageOutput;
    }

    @Override public final void onError(SessionConfig sessionConfig, SessionError error) {
        // With no camera attached there is nothing to rebuild, so the error is dropped; neither
        // the sessionConfig nor the error argument is read in any case.
        if (session.getCamera() == null) {
            return;
        }

        // The old pipeline is cleared first, then the replacement built from the stored
        // constructor values becomes the session config, and only after that is the reset
        // announced.
        session.clearPipeline();
        session.updateSessionConfig(session.createPipeline(
                key,
                tag,
                settings,
                previewOutput,
                imageOutput));
        session.notifyReset();

        // Reset every child once the session has been rebuilt
        ChildRegistry registry = session.registry;
        // The main-thread check precedes the loop, so children are reset only after notifyReset
        // and on the asserted thread.
        ThreadAssert.checkMainThread();
        for (CaptureCallback child : registry.children) {
            registry.resetChild(child);
        }
    }
}
