package app.dispatch;

/**
 * Stand-in for the host's key event callback: told whether the framework handled the key.
 */
public interface KeyEventCallback {
    void onKeyEventHandled(boolean handled);
}
