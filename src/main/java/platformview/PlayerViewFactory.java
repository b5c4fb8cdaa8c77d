package platformview;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Map;

import app.bridge2.BasePlayer;
import app.bridge2.IndexedCallback;
import player.engine.PlayerImpl;

/**
 * The platform-view factory of "plugins.flutter.dev/video_player_android": the view of a player
 * created with createPlayer, found by the "playerId" of the view's creation arguments. The view's
 * surface is the player's video output while it exists.
 */
public final class PlayerViewFactory {
    public final IndexedCallback players;

    public PlayerViewFactory(IndexedCallback players) {
        this.players = players;
    }

    public View create(Context context, int viewId, Object args) {
        long playerId = ((Number) ((Map) args).get("playerId")).longValue();
        BasePlayer target = players.getPlayer(playerId);
        if (target == null) {
            throw new IllegalStateException("No player found with playerId <" + playerId + ">");
        }
        PlayerImpl engine = target.player;
        SurfaceView view = new SurfaceView(context);
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                engine.setVideoSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // A new size keeps the same surface.
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                engine.setVideoSurface(null);
            }
        });
        return view;
    }
}
