package surface;

import app.bridge2.BasePlayer;

import events.EventSink;

/**
 * Listener of a player's surface changes that sends the player's surface state (epoch and
 * rendered flag) to the first-frame event stream each time it runs.
 */
public final class SurfaceListener implements Runnable {
    public final EventSink sink;
    public final BasePlayer player;

    public SurfaceListener(int kind, EventSink sink, BasePlayer player) {
        this.sink = sink;
        this.player = player;
    }

    @Override
    public void run() {
        sink.send(player.getSurfaceState());
    }
}
