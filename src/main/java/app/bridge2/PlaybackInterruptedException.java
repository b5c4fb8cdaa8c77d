package app.bridge2;

import java.io.InterruptedIOException;

/**
 * Signals that loading was interrupted.
 */
public final class PlaybackInterruptedException extends InterruptedIOException {}
