package platformview;

import android.content.Context;

import app.bridge2.PlayerSnapshot;
import app.bridge2.StandbyLoadControl;
import media.MediaSourceSpec;

/**
 * What a player's engine is built with: the context, the load control that follows the player's
 * standby option and the source its media source factory comes from. kind is 0 for a platform-view
 * player and 1 for a texture player; both build the same engine.
 */
public final class PlayerProvider {
    public final Context context;
    public final f2.LoadControl loadControl;
    public final MediaSourceSpec source;

    public PlayerProvider(Context context, PlayerSnapshot options, MediaSourceSpec source, int kind) {
        this.context = context;
        this.loadControl = new StandbyLoadControl(options);
        this.source = source;
    }
}
