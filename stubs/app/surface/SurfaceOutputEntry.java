package app.surface;

import futures.ResultCompleter;

/**
 * Stand-in for the camera library's surface output, completed when it is closed.
 */
public final class SurfaceOutputEntry {
    public ResultCompleter closeCompleter;
}
