package app.bridge2;

import android.view.Surface;

import f2.PlayerController;
import f2.PlayerReference;
import player.engine.PlayerImpl;
import v1.TrackSelectionOverride;
import y2.ParametersBuilder;
import y2.TrackSelectionParameters;
import y2.DefaultTrackSelector;

/**
 * A deferred player action. Kind 0 attaches a surface, and kind 1 applies a video track override,
 * seeks and optionally plays. Both do nothing once the player is released.
 */
public final class PlayerTask implements Runnable {
    public final BasePlayer owner;
    public final long positionUs;
    public final Object payload;
    public final boolean playWhenReady;
    public final int kind;

    public PlayerTask(BasePlayer surfaceTaskRunner, long j, Surface surface, boolean z) {
        this.kind = 0;
        this.owner = surfaceTaskRunner;
        this.positionUs = j;
        this.payload = surface;
        this.playWhenReady = z;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                BasePlayer basePlayer = this.owner;
                long j = this.positionUs;
                Surface surface = (Surface) this.payload;
                boolean z = this.playWhenReady;
                // Clearing the pending slot first lets a new task be scheduled even when this one
                // does not attach.
                basePlayer.pendingSurfaceTask = null;
                RenderState renderState = basePlayer.surfaceState;
                if (!basePlayer.released) {
                    // Attaches only if no surface is set yet, the position is unchanged since
                    // scheduling and the surface is still valid. A stale task is dropped.
                    if (renderState.surface == null && renderState.epoch == j && surface.isValid()) {
                        basePlayer.attachSurface(surface, z);
                    }
                }
                return;
            }
            default: {
                BasePlayer basePlayer = this.owner;
                TrackSelectionOverride videoTrackOverride = (TrackSelectionOverride) this.payload;
                long j = this.positionUs;
                boolean z = this.playWhenReady;
                PlayerReference playerReference = basePlayer.player;
                if (!basePlayer.released) {
                    DefaultTrackSelector defaultTrackSelector = basePlayer.trackSelector;
                    if (defaultTrackSelector != null) {
                        TrackSelectionParameters parameters;
                        // Parameters are read under the selector's lock, then copied into the
                        // builder.
                        synchronized (defaultTrackSelector.lock) {
                            parameters = defaultTrackSelector.currentParameters;
                        }
                        ParametersBuilder builder = new ParametersBuilder(parameters);
                        // The existing type-2 override is removed before the new one is added, so
                        // only one applies.
                        builder.disabledTrackTypes.remove(Integer.valueOf(2));
                        builder.addOverride(videoTrackOverride);
                        defaultTrackSelector.setParameters(new TrackSelectionParameters(builder));
                        ((PlayerImpl) playerReference).seekTo(j, ((PlayerController) playerReference).currentIndex());
                        if (z) {
                            ((PlayerController) playerReference).play();
                            ((PlayerController) playerReference).updatePlayWhenReady(1, true);
                        }
                    }
                }
                return;
            }
        }
    }

    public PlayerTask(BasePlayer activeBindable, TrackSelectionOverride videoTrackOverride, long j, boolean z) {
        this.kind = 1;
        this.owner = activeBindable;
        this.payload = videoTrackOverride;
        this.positionUs = j;
        this.playWhenReady = z;
    }
}
