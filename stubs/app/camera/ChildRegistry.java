package app.camera;

import java.util.HashSet;

import usecase.CaptureCallback;

/**
 * Stand-in for the camera library's virtual camera of a shared stream: its child use cases.
 */
public class ChildRegistry {
    public final HashSet<CaptureCallback> children = new HashSet<>();

    public void resetChild(CaptureCallback child) {
        child.reset();
    }
}
