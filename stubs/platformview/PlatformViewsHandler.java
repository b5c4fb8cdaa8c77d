// Stand-in for the host's platform-views controller as its channel calls it.
package platformview;

import app.dispatch.MultiplexHandler;

public interface PlatformViewsHandler {
    void createForPlatformViewLayer(CreationRequest request);

    long createForTextureLayer(CreationRequest request);

    void offset(int viewId, double top, double left);

    /** Answers the new buffer size (or null on failure) through onComplete. */
    void resize(ResizeRequest request, MultiplexHandler onComplete);

    void clearFocus(int viewId);

    void synchronizeToNativeViewHierarchy(boolean yes);

    void onTouch(TouchEvent touch);

    void setDirection(int viewId, int direction);

    void dispose(int viewId);
}
