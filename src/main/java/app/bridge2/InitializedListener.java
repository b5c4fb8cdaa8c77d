package app.bridge2;

import java.util.ArrayList;

import o3.EventDispatcher;
import player.engine.PlayerImpl;

/**
 * The state listener of both player kinds: once the player is first ready it sends the
 * initialization event with the media's duration and the selected video format's size.
 */
public final class InitializedListener extends PlaybackStateListener {
    public InitializedListener(PlayerImpl player, j1.ConnectivityHelper events) {
        super(player, events);
    }

    @Override
    public void onReady() {
        PlayerImpl engine = (PlayerImpl) this.player;
        androidx.media3.common.b_2 format = engine.videoFormat;
        long width = format == null || format.u == -1 ? 0L : format.u;
        long height = format == null || format.v == -1 ? 0L : format.v;
        EventDispatcher dispatcher = (EventDispatcher) this.analytics.target;
        ((ArrayList) dispatcher.events).add(new InitializationEvent(engine.getDuration(), width, height));
        dispatcher.flush();
    }
}
