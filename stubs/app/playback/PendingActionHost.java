package app.playback;

/**
 * Stand-in for a media engine part whose pending action the static runPendingAction(host) runs.
 */
public class PendingActionHost {
    public Runnable action;

    public static void runPendingAction(PendingActionHost host) {
        host.action.run();
    }
}
