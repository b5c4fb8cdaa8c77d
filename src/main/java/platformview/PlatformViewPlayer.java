package platformview;

import app.bridge2.BasePlayer;
import app.bridge2.InitializedListener;
import app.bridge2.PlaybackStateListener;
import app.bridge2.PlayerSnapshot;
import io.flutter.view.TextureRegistry;
import java.util.concurrent.atomic.AtomicLong;
import o3.EventDispatcher;
import player.engine.PlayerImpl;

/**
 * A player shown in a platform view: the view hands its surface to the engine (PlayerViewFactory),
 * and its first frame is taken from the engine's player listener.
 */
public final class PlatformViewPlayer extends BasePlayer {
    /** The bytes its source factory transferred, when it has one. */
    public AtomicLong frameCounter;

    public PlatformViewPlayer(j1.ConnectivityHelper events, v1.MediaItem mediaItem, PlayerSnapshot options,
            TextureRegistry.SurfaceProducer producer, PlayerProvider provider) {
        super(events, mediaItem, options, producer, provider);
    }

    @Override
    public PlaybackStateListener createRenderer(PlayerImpl player, TextureRegistry.SurfaceProducer producer) {
        return new InitializedListener(player, sourceConfig);
    }

    /** Unhooks the player's event channel. */
    @Override
    public void onDetached() {
        ((EventDispatcher) sourceConfig.target).stream.setHandler(null);
    }
}
