package app.bridge2;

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
        androidx.media3.common.Format format = engine.videoFormat;
        long width = format == null || format.width == -1 ? 0L : format.width;
        long height = format == null || format.height == -1 ? 0L : format.height;
        EventDispatcher dispatcher = (EventDispatcher) this.analytics.target;
        dispatcher.events.add(new InitializationEvent(engine.getDuration(), width, height));
        dispatcher.flush();
    }
}
