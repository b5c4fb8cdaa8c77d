package app.playback;

/**
 * Stand-in for a media engine part whose static c(host) runs the host's pending action.
 */
public class b0_2 {
    public Runnable action;

    public static void c(b0_2 host) {
        host.action.run();
    }
}
