package app.bridge2;

/**
 * Outcome of one surface rebind check (MessageRunnable 4): stop watching, bind the surface again,
 * or check again later.
 */
public enum RebindDecision {
    STOP,
    REBIND,
    RECHECK
}
