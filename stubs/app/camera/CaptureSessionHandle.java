// Stand-in for the camera library's capture session that tells its listener it was closed.
package app.camera;

public final class CaptureSessionHandle {
    /** The session this one last reported as closed, or null. */
    public CaptureSessionHandle closedSession;

    public void notifyListener(CaptureSessionHandle session) {
        closedSession = session;
    }
}
