/*
 * Runnable for a BasePlayer that either attaches a surface (kind 0) or re-enables video with a
 * track override and restores position (kind 1). Both kinds do nothing once the player is
 * released. Fields are shared between kinds: positionUs holds an epoch for kind 0 and a position
 * for kind 1, and payload holds a Surface or a TrackSelectionOverride.
 */
package app.bridge2;

import android.view.Surface;

import v1.TrackSelectionOverride;
import y2.ParametersBuilder;
import y2.TrackSelectionParameters;
import y2.DefaultTrackSelector;

public final class PlayerTask implements Runnable {
    public final BasePlayer owner;
    public final long positionUs;
    public final Object payload;
    public final boolean playWhenReady;
    public final int kind;

    public PlayerTask(BasePlayer basePlayer, long expectedEpoch, Surface surface, boolean hasOutput) {
        this.kind = 0;
        this.owner = basePlayer;
        this.positionUs = expectedEpoch;
        this.payload = surface;
        this.playWhenReady = hasOutput;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                BasePlayer basePlayer = this.owner;
                long expectedEpoch = this.positionUs;
                Surface surface = (Surface) this.payload;
                boolean hasOutput = this.playWhenReady;
                // The pending task reference is cleared even when the attach is skipped.
                basePlayer.pendingSurfaceTask = null;
                RenderState renderState = basePlayer.surfaceState;
                if (!basePlayer.released) {
                    // Attaches only if no surface is attached, the epoch still equals the one
                    // captured when the task was built, and the surface is valid; a changed epoch
                    // marks the task as stale.
                    if (renderState.surface == null && renderState.epoch == expectedEpoch && surface.isValid()) {
                        basePlayer.attachSurface(surface, hasOutput);
                    }
                }
                return;
            }
            default: {
                BasePlayer basePlayer = this.owner;
                TrackSelectionOverride videoTrackOverride = (TrackSelectionOverride) this.payload;
                long positionMs = this.positionUs;
                boolean wasPlaying = this.playWhenReady;
                if (!basePlayer.released) {
                    DefaultTrackSelector defaultTrackSelector = basePlayer.trackSelector;
                    if (defaultTrackSelector != null) {
                        TrackSelectionParameters parameters;
                        // Parameters are read under the selector's lock, then rebuilt with type 2
                        // no longer disabled and the override added.
                        synchronized (defaultTrackSelector.lock) {
                            parameters = defaultTrackSelector.currentParameters;
                        }
                        ParametersBuilder builder = new ParametersBuilder(parameters);
                        builder.disabledTrackTypes.remove(Integer.valueOf(2));
                        builder.addOverride(videoTrackOverride);
                        defaultTrackSelector.setParameters(new TrackSelectionParameters(builder));
                        // Seeks within the current item; playback resumes only if it was playing
                        // before.
                        basePlayer.player.seekTo(positionMs, basePlayer.player.currentIndex());
                        if (wasPlaying) {
                            basePlayer.player.play();
                            basePlayer.player.updatePlayWhenReady(1, true);
                        }
                    }
                }
                return;
            }
        }
    }

    public PlayerTask(BasePlayer basePlayer, TrackSelectionOverride videoTrackOverride, long positionMs, boolean wasPlaying) {
        this.kind = 1;
        this.owner = basePlayer;
        this.payload = videoTrackOverride;
        this.positionUs = positionMs;
        this.playWhenReady = wasPlaying;
    }
}
