package app.playback;

/**
 * Stand-in for a media engine part whose static c(host) runs the host's pending action.
 */
public class PendingActionHost {
    public Runnable action;

    public static void runPendingAction(PendingActionHost host) {
        host.action.run();
    }
}
