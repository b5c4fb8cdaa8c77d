package app.surface;

import futures.ResultCompleter;

/**
 * Stand-in for the camera library's surface whose future its provider completes.
 */
public final class SettableSurface {
    public ResultCompleter completer;
}
