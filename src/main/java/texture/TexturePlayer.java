package texture;

import app.bridge2.BasePlayer;
import app.bridge2.InitializedListener;
import app.bridge2.PlaybackStateListener;
import app.bridge2.PlayerSnapshot;
import io.flutter.view.TextureRegistry;
import java.util.concurrent.atomic.AtomicLong;
import o3.EventDispatcher;
import platformview.PlayerProvider;
import player.engine.PlayerImpl;

/**
 * A player drawing into a texture: the producer's surface is attached at creation and again when
 * the host has made it anew, and dropped when the host takes it away.
 */
public final class TexturePlayer extends BasePlayer implements TextureRegistry.SurfaceProducer.Callback {
    /** The bytes its source factory transferred, when it has one. */
    public AtomicLong frameCounter;

    public TexturePlayer(j1.ConnectivityHelper events, v1.MediaItem mediaItem, PlayerSnapshot options,
            TextureRegistry.SurfaceProducer producer, PlayerProvider provider) {
        super(events, mediaItem, options, producer, provider);
    }

    @Override
    public PlaybackStateListener createRenderer(PlayerImpl player, TextureRegistry.SurfaceProducer producer) {
        return new InitializedListener(player, sourceConfig);
    }

    @Override
    public void onSurfaceAvailable() {
        attachSurface(surfaceProducer.getSurface(), true);
    }

    @Override
    public void onSurfaceCleanup() {
        attachSurface(null, true);
    }

    /** Unhooks the player's event channel. */
    @Override
    public void onDetached() {
        ((EventDispatcher) sourceConfig.target).stream.setHandler(null);
    }
}
