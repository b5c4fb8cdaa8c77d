// Stand-in for the camera library's tracker of one capture, completed once.
package app.camera.core;

import futures.Completer;

public final class CaptureTracker {
    public Completer completer;
}
